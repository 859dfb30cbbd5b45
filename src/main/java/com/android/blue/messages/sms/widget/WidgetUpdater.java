package com.android.blue.messages.sms.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/** Tells the app's home-screen widgets that the messages changed. */
public class WidgetUpdater {

    public static void update(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
