package app.http;

import m9.h_2;

import org.json.JSONException;

/**
 * Holds one request's outcome: an HTTP status, or -100 or -101 from JsonRequest.
 */
public abstract class JsonResponseHandler {

    private int statusCode;

    private int requestId;

    private h_2<String> response;

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setResponse(h_2<String> response){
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
