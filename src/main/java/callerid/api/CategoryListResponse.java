/*
 * Parses the category-list reply: after reading the code, it turns the "data" JSON array into
 * ReportTypeData objects with id, seq and name, kept in array order.
 */
package callerid.api;

import android.text.TextUtils;

import app.http.JsonResponseHandler;

import com.android.blue.callresult.entity.ReportTypeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListResponse extends JsonResponseHandler {
    private int code = -1;
    /**
     * Stays null until a reply with non-empty data arrives, so getReportTypes can return null.
     */
    private List<ReportTypeData> reportTypes;

    @Override
    public void onParsed(String type) throws JSONException {
        JSONObject json = new JSONObject(type);
        code = json.getInt("code");
        String param = json.getString("data");
        if (!TextUtils.isEmpty(param)) {
            JSONArray array = new JSONArray(param);
            // The list is reused and cleared, so a second parse replaces the earlier entries
            // instead of appending to them.
            if (reportTypes == null) {
                reportTypes = new ArrayList<>();
            } else {
                reportTypes.clear();
            }
            for (int i = 0, len = array.length() ; i < len ; i++) {
                JSONObject member = array.getJSONObject(i);
                ReportTypeData reportType = new ReportTypeData();
                // getInt and getString throw on a missing key, so one incomplete entry aborts the
                // parse and leaves the entries before it in the list.
                reportType.id = member.getInt("id");
                reportType.seq = member.getInt("seq");
                reportType.name = member.getString("name");
                reportTypes.add(reportType);
            }
        }
    }

    public List getReportTypes() {
        return reportTypes;
    }

}
