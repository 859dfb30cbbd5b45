package com.android.blue.messages.external.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.android.blue.messages.external.providers.local.LocalUris;
import com.android.blue.messages.sms.framework.mms.pdu.MmsClient;
import com.android.blue.messages.sms.util.MmsLog;

import java.util.List;

/**
 * A sync end that does its own copying into the app's local store: SyncService hands it the
 * conditions (readCondition), and sync runs syncThreads over what its QueryProvider reads.
 */
public abstract class SyncHelperBase extends SyncTask {

    /**
     * Reads a store by code: 1 canonical addresses, 2 conversations, 4 SMS, 8 MMS; resolveUri 0
     * gives a thread's first address, 1 the uri of a multimedia message.
     */
    public interface QueryProvider {
        MmsClient createMmsClient();

        List<ContentValues> queryRecords(int uri, String where, String[] selectionArgs, String sortOrder);

        Cursor queryCursor(int uri, String[] columns, String where, String[] selectionArgs, String sortOrder);

        String resolveUri(int uri, String id);
    }

    private static final String TAG = "SyncHelperBase";

    protected SyncHelperBase(Context context) {
        super(context);
    }

    protected abstract boolean isEnabled();

    protected abstract boolean clearPendingValues();

    protected abstract void syncThreads();

    protected abstract void readCondition(Bundle condition);

    protected abstract void setProvider(QueryProvider provider);

    /** The store the helpers copy into. */
    @Override
    protected Uri messagesUri() {
        return LocalUris.Messages.URI;
    }

    @Override
    public boolean isReady() {
        return isEnabled();
    }

    /** A source that answers queries is read; otherwise a helper that is its own provider reads. */
    @Override
    public void setSource(SyncSource source) {
        super.setSource(source);
        if (source instanceof QueryProvider) {
            setProvider((QueryProvider) source);
        } else if (this instanceof QueryProvider) {
            setProvider((QueryProvider) this);
        }
    }

    @Override
    public void setConditions(Bundle conditions) {
        super.setConditions(conditions);
        readCondition(conditions == null ? new Bundle() : conditions);
    }

    @Override
    public void sync() {
        clearPendingValues();
        syncThreads();
    }

    /** Reports how many of the given threads are done. */
    protected void insertSummaryMessageForProgress(int total, int done) {
        MmsLog.debug(TAG, "synced " + done + " of " + total + " threads");
    }
}
