package com.android.blue.messages.external.providers.sys.contract;

import android.net.Uri;
import android.provider.Telephony;

/** The system store's conversations. */
public class ConversationUris {

    public static final Uri CONVERSATIONS_URI = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI;
}
