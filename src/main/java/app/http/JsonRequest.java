/*
 * Sends one string request through the shared HttpManager queue and reports the outcome by filling
 * in the caller's JsonResponseHandler and posting it on the default EventBus. The handler itself
 * is the event, so subscribers read its status code to tell what happened.
 */
package app.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;

public class JsonRequest<T extends JsonResponseHandler> {

    protected Request<String> request;

    public JsonRequest(String url, RequestMethod options) {
        request = NoHttp.createStringRequest(url, options);
    }

    public void execute(int code, T handler) {
        HttpManager.getInstance().enqueue(code, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
            }

            // request failed
            @Override
            public void onFailed(int i, Response<String> response) {
                // -100 marks a failure with no usable HTTP status; the handler is still posted, so
                // a failed request also produces an event.
                handler.setStatusCode(-100);
                handler.setRequestId(i);
                handler.setResponse(response);
                EventBus.getDefault().post(handler);
            }

            // request finished with a response; parse the body on 200
            @Override
            public void onSucceed(int i, Response<String> response) {
                handler.setStatusCode(response.responseCode());
                handler.setRequestId(i);
                handler.setResponse(response);

                // For example a 404 leaves statusCode at 404, skips onParsed and still posts; a
                // JSONException from onParsed overwrites the status with -101.
                if (response.responseCode() == 200) {
                    try {
                        String resultData = response.get();
                        handler.onParsed(resultData);
                    } catch (JSONException e) {
                        handler.setStatusCode(-101);
                    }
                }
                EventBus.getDefault().post(handler);
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

}
