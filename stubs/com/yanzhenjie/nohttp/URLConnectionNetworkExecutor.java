// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: the network
// layer, one HttpURLConnection per request. POST sends the parameters form-encoded in the body,
// GET appends them to the query.
package com.yanzhenjie.nohttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class URLConnectionNetworkExecutor {

    /** Performs the call; writes the response body to {@code body} and returns the HTTP status. */
    public int execute(RequestMethod method, String url, String params, int connectTimeout, int readTimeout,
                       ByteArrayOutputStream body) throws IOException {
        String target = url;
        if (method == RequestMethod.GET && !params.isEmpty()) {
            target = url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method.name());
            if (method == RequestMethod.POST) {
                byte[] form = params.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(form.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
