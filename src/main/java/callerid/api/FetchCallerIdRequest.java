/*
 * Builds a POST to the fetch endpoint that sends id, signature and mdn as form parameters;
 * CallerIdInfoResponse decrypts and parses the reply.
 */
package callerid.api;

import app.http.JsonRequest;

import com.yanzhenjie.nohttp.RequestMethod;

public class FetchCallerIdRequest extends JsonRequest<CallerIdInfoResponse> {
    public FetchCallerIdRequest(String id, String signature, String mdn) {
        super("https://lookup.example/andrcallerid/fetch?", RequestMethod.POST);
        request.add("id", id);
        request.add("signature", signature);
        request.add("mdn", mdn);
    }
}
