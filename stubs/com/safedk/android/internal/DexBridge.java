// Stand-in for the unserved SafeDK instrumentation library: the hook its instrumentation calls at the
// start of Application.onCreate. There is no SafeDK runtime to start, so it only records the call.
package com.safedk.android.internal;

import android.app.Application;
import com.safedk.android.utils.Logger;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Logger.d("SafeDK", "appClassOnCreateBefore " + (application == null ? null : application.getClass().getName()));
    }
}
