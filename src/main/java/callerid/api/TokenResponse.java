/*
 * Reads the code and token from a token reply and saves the token in preferences under
 * "callerid_token".
 */
package callerid.api;

import app.http.JsonResponseHandler;

import com.android.blue.DialerApplication;

import common.Analytics;
import common.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends JsonResponseHandler {
    private String token = "";
    private int code = -1;
    @Override
    public void onParsed(String type) throws JSONException {
        JSONObject json = new JSONObject(type);
        code = json.getInt("code");
        token = json.getString("token");
        // The token is saved whatever the code is, and only the analytics event depends on code 0.
        // A missing "token" throws before this line and leaves the stored value as it was.
        PreferenceHelper.putString(DialerApplication.getInstance(), "callerid_token", token);
        if (code == 0) {
            Analytics.logEvent(DialerApplication.getInstance(), "callerid_get_token_success");
        }
    }
}
