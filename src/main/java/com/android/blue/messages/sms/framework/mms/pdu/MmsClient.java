package com.android.blue.messages.sms.framework.mms.pdu;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.android.blue.messages.sms.framework.mms.MmsException;
import com.android.blue.messages.sms.framework.mms.store.MmsStore;

import java.io.InputStream;
import java.util.Map;

import app.mms.pdu.PduInfo;
import app.mms.pdu.PduProvider;
import app.mms.pdu.TelephonyInfo;

/**
 * Loads a multimedia message (its row and parts) from the system store and persists it into a box
 * of the app's own store.
 */
public class MmsClient {

    private final Context context;

    private MmsClient(Context context) {
        this.context = context;
    }

    public static MmsClient getInstance(Context context) {
        return new MmsClient(context);
    }

    public MmsMessage load(Uri uri) throws MmsException {
        PduInfo info = PduProvider.getInstance(context).load(uri);
        return new MmsMessage(info.getHeaders(), ((TelephonyInfo) info).getBody());
    }

    /**
     * Writes the message's row into the box uri (the row gets a new id, and with createThreadId
     * the store's own thread) and then its parts under it; returns the new message's uri.
     */
    public Uri persist(MmsMessage message, Uri boxUri, boolean createThreadId, boolean groupMmsEnabled,
            Map<Uri, InputStream> preOpenedFiles) throws MmsException {
        ContentValues headers = new ContentValues(message.getHeaders());
        headers.remove("_id");
        if (createThreadId) {
            // The store files a message with no thread id under its own thread for the address.
            headers.remove("thread_id");
        }
        Uri uri = MmsStore.insert(context, context.getContentResolver(), boxUri, headers);
        if (uri == null) {
            throw new MmsException("the store took no message at " + boxUri);
        }
        if (message.getParts() != null) {
            for (ContentValues part : message.getParts()) {
                ContentValues values = new ContentValues(part);
                values.remove("_id");
                values.remove("mid");
                MmsStore.insert(context, context.getContentResolver(), Uri.withAppendedPath(uri, "part"), values);
            }
        }
        return uri;
    }

    public void release() {
    }
}
