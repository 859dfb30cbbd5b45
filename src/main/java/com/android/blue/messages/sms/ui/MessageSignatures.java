package com.android.blue.messages.sms.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/** The signature the user appends to outgoing messages (set in the messaging settings). */
public class MessageSignatures {

    public static String getSignature(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sign_content", "");
    }
}
