// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: runs queued
// requests on a fixed pool of threads and reports each one to its listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            InitializationConfig config = NoHttp.getInitializeConfig();
            Response<T> response;
            boolean received;
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int code = config.getNetworkExecutor().execute(request.method(), request.url(),
                        request.encodedParams(), config.getConnectTimeout(), config.getReadTimeout(), body);
                Logger.d(request.method() + " " + request.url() + " -> " + code);
                response = new Response<>(code, request.parse(new String(body.toByteArray(), StandardCharsets.UTF_8)), null);
                received = true;
            } catch (Exception e) {
                Logger.d(request.method() + " " + request.url() + " failed: " + e);
                response = new Response<>(-1, null, e);
                received = false;
            }
            final Response<T> result = response;
            final boolean ok = received;
            mainHandler.post(() -> {
                if (ok) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }
}
