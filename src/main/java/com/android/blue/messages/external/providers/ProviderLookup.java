package com.android.blue.messages.external.providers;

import android.content.Context;

import java.util.List;

/** Looks things up in the system message store. */
public class ProviderLookup {

    /** The addresses of a system thread. */
    public static List<String> getAddresses(Context context, String threadId) {
        return AnalyticsLogger.getMessageIds(context, threadId);
    }
}
