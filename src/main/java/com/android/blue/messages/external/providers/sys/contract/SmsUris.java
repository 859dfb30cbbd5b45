package com.android.blue.messages.external.providers.sys.contract;

import android.net.Uri;
import android.provider.Telephony;

/** The system store's text messages. */
public class SmsUris {

    public static final Uri CONTENT_URI = Telephony.Sms.CONTENT_URI;
}
