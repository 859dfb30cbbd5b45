/*
 * Reads the code from a report reply and logs a success analytics event only when that code is 0.
 * The code stays in a private field with no getter.
 */
package callerid.api;

import app.http.JsonResponseHandler;

import com.android.blue.DialerApplication;

import common.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends JsonResponseHandler {
    private int code = -1;
    @Override
    public void onParsed(String type) throws JSONException {
        JSONObject json = new JSONObject(type);
        code = json.getInt("code");
        if (code == 0) {
            Analytics.logEvent(DialerApplication.getInstance(), "callerid_report_success");
        }
    }
}
