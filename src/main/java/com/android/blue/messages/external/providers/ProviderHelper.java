package com.android.blue.messages.external.providers;

import android.content.Context;
import android.content.Intent;

/**
 * Asks ProviderService to bring the app's stores up to date with the system messages (used once
 * the app has become the default SMS app).
 */
public class ProviderHelper {

    public static void refresh(Context context) {
        Intent intent = new Intent(context, ProviderService.class);
        intent.setAction("caller.id.phone.number.block.action.ACTION_SYNC_ALL_DATA");
        context.startService(intent);
    }
}
