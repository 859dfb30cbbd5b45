package callerid.api;

import app.http.JsonRequest;

import http.HttpMethod;

/**
 * Looks up a number: POSTs id, signature and mdn, and the result is parsed by
 * CallerIdInfoResponse.
 */
public class FetchCallerIdRequest extends JsonRequest<CallerIdInfoResponse> {
    public FetchCallerIdRequest(String id, String signature, String mdn) {
        super("https://lookup.example/andrcallerid/fetch?", HttpMethod.POST);
        request.putString("id", id);
        request.putString("signature", signature);
        request.putString("mdn", mdn);
    }
}
