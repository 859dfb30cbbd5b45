package com.android.blue.messages.external.providers.local;

import android.content.Context;
import android.net.Uri;

import com.android.blue.messages.external.providers.SyncTask;

/** The app's own message store (the private box). */
public class LocalMessageSync extends SyncTask implements SyncTask.SyncSource {

    public LocalMessageSync(Context context) {
        super(context);
    }

    @Override
    protected Uri messagesUri() {
        return LocalUris.Messages.URI;
    }
}
