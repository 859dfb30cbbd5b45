// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: the entry
// points that app.http calls. Requests are real HTTP calls made with HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static InitializationConfig config;

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    /** The settings given to initialize, or the defaults (10 s timeouts) before it. */
    public static InitializationConfig getInitializeConfig() {
        if (config == null) {
            config = InitializationConfig.newBuilder(null).build();
        }
        return config;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method, body -> body);
    }
}
