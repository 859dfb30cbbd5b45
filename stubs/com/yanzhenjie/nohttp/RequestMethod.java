// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: the HTTP
// methods the app's requests use.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
