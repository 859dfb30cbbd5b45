package com.android.blue.messages.sms.util;

import android.content.Context;
import android.provider.Telephony;

/** Selections over the local store. */
public class QueryHelper {

    /** The messages a restore brings back: every stored message but drafts. */
    public static String buildSelection(Context context) {
        return Telephony.Sms.TYPE + " <> " + Telephony.Sms.MESSAGE_TYPE_DRAFT;
    }
}
