package com.android.blue.messages.sms.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/** Message settings read from the default preferences. */
public class MessagePrefs {

    /** Whether a multimedia message to several recipients is kept as one group thread. */
    public static boolean getPersistOption(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_mms_group_mms", true);
    }
}
