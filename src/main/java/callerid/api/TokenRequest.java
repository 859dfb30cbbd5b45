/*
 * Builds a POST to the token endpoint with id and signature as form parameters; TokenResponse
 * parses and stores the result.
 */
package callerid.api;

import app.http.JsonRequest;

import com.yanzhenjie.nohttp.RequestMethod;

public class TokenRequest extends JsonRequest<TokenResponse> {
    public TokenRequest(String id, String signature) {
        super("https://lookup.example/andrcallerid/gettoken?", RequestMethod.POST);
        request.add("id", id);
        request.add("signature", signature);
    }
}
