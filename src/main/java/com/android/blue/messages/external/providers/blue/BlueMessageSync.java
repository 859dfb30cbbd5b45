package com.android.blue.messages.external.providers.blue;

import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.android.blue.messages.external.providers.SyncTask;
import com.android.blue.messages.sms.DefaultSmsChecker;

/** The system message store (the inbox of the phone). Only the default SMS app may write it. */
public class BlueMessageSync extends SyncTask implements SyncTask.SyncSource {

    public BlueMessageSync(Context context) {
        super(context);
    }

    @Override
    protected Uri messagesUri() {
        return Telephony.Sms.CONTENT_URI;
    }

    @Override
    public boolean isReady() {
        return DefaultSmsChecker.isDefaultSmsApp(context);
    }
}
