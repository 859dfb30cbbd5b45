/*
 * Builds a POST that reports a category for a number, sending id, signature, mdn and the integer
 * category under the parameter name "cate"; ReportResponse handles the reply.
 */
package callerid.api;

import app.http.JsonRequest;

import com.yanzhenjie.nohttp.RequestMethod;

public class ReportCategoryRequest extends JsonRequest<ReportResponse> {
    public ReportCategoryRequest(String id, String signature, String mdn, int category) {
        super("https://lookup.example/andrcallerid/reportcate?", RequestMethod.POST);
        request.add("id", id);
        request.add("signature", signature);
        request.add("mdn", mdn);
        request.add("cate", category);
    }
}
