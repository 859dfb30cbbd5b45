/*
 * Builds a POST to the category-list endpoint that sends id, signature and mdn as form parameters;
 * CategoryListResponse parses the reply.
 */
package callerid.api;

import app.http.JsonRequest;

import com.yanzhenjie.nohttp.RequestMethod;

public class CategoryListRequest extends JsonRequest<CategoryListResponse> {
    public CategoryListRequest(String id, String signature, String mdn) {
        super("https://lookup.example/andrcallerid/getcatelist?", RequestMethod.POST);
        request.add("id", id);
        request.add("signature", signature);
        request.add("mdn", mdn);
    }
}
