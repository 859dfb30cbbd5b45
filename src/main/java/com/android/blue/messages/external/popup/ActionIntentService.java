package com.android.blue.messages.external.popup;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the queued message actions one after another on a worker thread.
 */
public abstract class ActionIntentService extends IntentService {

    public ActionIntentService(String name) {
        super(name);
    }

    protected abstract void handleIntent(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /** Queues the intent behind the ones already waiting. */
    public static void enqueue(Context context, Intent intent) {
        context.startService(intent);
    }

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }
}
