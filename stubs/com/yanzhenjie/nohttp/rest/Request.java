// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: a request
// with its URL, method and parameters, and how its body is turned into a result.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Function<String, T> parser;

    public Request(String url, RequestMethod method, Function<String, T> parser) {
        this.url = url;
        this.method = method;
        this.parser = parser;
    }

    public Request<T> add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> add(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    String url() {
        return url;
    }

    RequestMethod method() {
        return method;
    }

    T parse(String body) {
        return parser.apply(body);
    }

    String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
