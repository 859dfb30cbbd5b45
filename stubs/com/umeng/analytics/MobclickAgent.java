/*
 * Stand-in for Umeng analytics' MobclickAgent (session start/end of a screen). Maven Central serves
 * com.umeng.umsdk:common, but its classes carry no stack-map frames and fail the JVM's bytecode
 * verification on this host, so this keeps the two calls the popup makes; they report nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
