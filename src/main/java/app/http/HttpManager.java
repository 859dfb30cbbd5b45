/*
 * Holds one process-wide NoHttp request queue and configures the NoHttp library. init sets global
 * settings (30 second timeouts, a database cache, a URLConnection executor, debug logging); the
 * queue is built from that configuration on the first getInstance, so init must run first.
 */
package app.http;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;

import com.yanzhenjie.nohttp.cache.DBCacheStore;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class HttpManager {

    /**
     * 单例
     */
    private static volatile HttpManager instance = null;

    /**
     * 请求管理器
     */
    private RequestQueue client = null;

    private HttpManager() {
        // The queue runs up to five requests at a time.
        client = NoHttp.newRequestQueue(5);
    }

    /**
     * 获取单例
     */
    public static HttpManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the inner check stops two threads that both saw null from each creating a
        // queue.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置信息
     *
     * @param context 上下文
     */
    public static void init(Context context) {

        // Any exception during setup is only logged, leaving NoHttp unconfigured.
        try {

            NoHttp.initialize(
                    InitializationConfig.newBuilder(context)
                            .connectionTimeout(30 * 1000)
                            .readTimeout(30 * 1000)
                            .cacheStore(new DBCacheStore(context))
                            .networkExecutor(new URLConnectionNetworkExecutor())
                            .build());

            Logger.setDebug(true);
            //设置日志标记
            Logger.setTag("CommonHttpManager");

        } catch (Exception e) {
            Log.e("CommonHttpManager", e.toString());
        }
    }

    protected <T> void enqueue(int code, Request<T> request, OnResponseListener<T> callback) {
        client.add(code, request, callback);
    }

}
