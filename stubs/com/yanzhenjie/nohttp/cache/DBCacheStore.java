// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: the cache
// store handed to the start-up settings. The app's requests are POSTs, which NoHttp does not
// cache, so nothing is stored.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }
}
