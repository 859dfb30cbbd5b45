package callerid.api;

import app.http.JsonRequest;

import http.HttpMethod;

/**
 * Requests a token. Unlike the other requests, no mdn is sent.
 */
public class TokenRequest extends JsonRequest<TokenResponse> {
    public TokenRequest(String id, String signature) {
        super("https://lookup.example/andrcallerid/gettoken?", HttpMethod.POST);
        request.putString("id", id);
        request.putString("signature", signature);
    }
}
