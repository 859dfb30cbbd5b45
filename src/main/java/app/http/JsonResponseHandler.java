/*
 * Carries one request's outcome to EventBus subscribers; JsonRequest fills its fields and calls
 * onParsed only with a 200 body.
 */
package app.http;

import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;

public abstract class JsonResponseHandler {

    /**
     * Holds the HTTP code, or -100 on failure or -101 when parsing threw.
     */
    private int statusCode;

    private int requestId;

    private Response<String> response;

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setResponse(Response<String> response){
        this.response = response;
    }

    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }

    /**
     * 处理解析之后的数据
     *
     * @param resultData 解析之后的数据
     */
    public abstract void onParsed(String resultData) throws JSONException;

}
