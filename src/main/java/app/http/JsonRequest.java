package app.http;

import h9.l_2;
import h9.r_2;

import m9.c_2;
import m9.d_2;
import m9.h_2;

import org.json.JSONException;

/**
 * Builds its request once in the constructor, so each execute call reuses that same request object
 * with a new callback.
 */
public class JsonRequest<T extends JsonResponseHandler> {

    protected d_2<String> request;

    public JsonRequest(String url, r_2 options) {
        request = l_2.a(url, options);
    }

    public void execute(int code, T handler) {
        HttpManager.getInstance().enqueue(code, request, new c_2<String>() {
            @Override
            public void a(int i) {
            }

            // request failed
            @Override
            public void b(int i, h_2<String> response) {
                // -100 cannot be an HTTP status, so the handler can tell a failed request from a
                // server reply.
                handler.setStatusCode(-100);
                handler.setRequestId(i);
                handler.setResponse(response);
                na.c_2.c().l(handler);
            }

            // request finished with a response; parse the body on 200
            @Override
            public void c(int i, h_2<String> response) {
                handler.setStatusCode(response.a());
                handler.setRequestId(i);
                handler.setResponse(response);

                // Only a 200 body is parsed; any other status reaches the handler with the raw
                // response unparsed.
                if (response.a() == 200) {
                    try {
                        String resultData = response.get();
                        handler.onParsed(resultData);
                    } catch (JSONException e) {
                        // Replaces 200 with -101, but anything onParsed set before throwing stays,
                        // and the handler is still passed on.
                        handler.setStatusCode(-101);
                    }
                }
                na.c_2.c().l(handler);
            }

            @Override
            public void d(int i) {
            }
        });
    }

}
