package app.http;

import android.content.Context;
import android.util.Log;

import h9.h_2;
import h9.i_2;
import h9.l_2;
import h9.n_2;

import j9.f_2;

import m9.c_2;
import m9.d_2;
import m9.g_2;

public class HttpManager {

    /**
     * 单例
     */
    private static volatile HttpManager instance = null;

    /**
     * 请求管理器
     */
    private g_2 client = null;

    private HttpManager() {
        client = l_2.e(5);
    }

    /**
     * 获取单例
     */
    public static HttpManager getInstance() {
        // Double-checked locking; volatile makes the unlocked first read see a fully built
        // instance.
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

        try {

            // Static and separate from getInstance; both timeout values work out to 30000.
            l_2.d(
                    h_2.m(context)
                            .o(30 * 1000)
                            .q(30 * 1000)
                            .n(new f_2(context))
                            .p(new n_2())
                            .m());

            i_2.k(true);
            //设置日志标记
            i_2.l("CommonHttpManager");

        } catch (Exception e) {
            // Any failure is only logged, so the app carries on without this setup.
            Log.e("CommonHttpManager", e.toString());
        }
    }

    /**
     * Protected, so only this package and subclasses can enqueue.
     */
    protected <T> void enqueue(int code, d_2<T> request, c_2 callback) {
        client.b(code, request, callback);
    }

}
