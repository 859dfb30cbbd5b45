package callerid.api;

import app.http.JsonRequest;

import http.HttpMethod;

/**
 * POSTs the chosen category as an int under "cate", together with id, signature and mdn.
 */
public class ReportCategoryRequest extends JsonRequest<ReportResponse> {
    public ReportCategoryRequest(String id, String signature, String mdn, int category) {
        super("https://lookup.example/andrcallerid/reportcate?", HttpMethod.POST);
        request.putString("id", id);
        request.putString("signature", signature);
        request.putString("mdn", mdn);
        request.putInt("cate", category);
    }
}
