// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: the
// callbacks of a queued request, delivered on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    /** A response arrived, whatever its HTTP status. */
    void onSucceed(int what, Response<T> response);

    /** No response: the connection or the transfer failed. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
