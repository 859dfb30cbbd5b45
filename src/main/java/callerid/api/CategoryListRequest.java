package callerid.api;

import app.http.JsonRequest;

import http.HttpMethod;

/**
 * POSTs id, signature and mdn to fetch the report categories.
 */
public class CategoryListRequest extends JsonRequest<CategoryListResponse> {
    public CategoryListRequest(String id, String signature, String mdn) {
        super("https://lookup.example/andrcallerid/getcatelist?", HttpMethod.POST);
        request.putString("id", id);
        request.putString("signature", signature);
        request.putString("mdn", mdn);
    }
}
