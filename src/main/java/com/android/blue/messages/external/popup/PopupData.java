package com.android.blue.messages.external.popup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;

import com.android.blue.messages.sms.transaction.MessageNotifier;
import com.android.blue.messages.sms.transaction.SmsReceiverManager;

/**
 * One received message as the popup and its actions see it; it travels between them as a Bundle.
 */
public class PopupData {

    private static final String EXTRAS_MESSAGE_ID = "caller.id.phone.number.block.EXTRAS_MESSAGE_ID";
    private static final String EXTRAS_THREAD_ID = "caller.id.phone.number.block.EXTRAS_THREAD_ID";
    private static final String EXTRAS_DATE = "caller.id.phone.number.block.EXTRAS_DATE";
    private static final String EXTRAS_ADDRESS = "caller.id.phone.number.block.EXTRAS_ADDRESS";
    private static final String EXTRAS_BODY = "caller.id.phone.number.block.EXTRAS_BODY";
    private static final String EXTRAS_CONTACT_NAME = "caller.id.phone.number.block.EXTRAS_CONTACT_NAME";
    private static final String EXTRAS_UNREAD_COUNT = "caller.id.phone.number.block.EXTRAS_UNREAD_COUNT";
    private static final String EXTRAS_MESSAGE_TYPE = "caller.id.phone.number.block.EXTRAS_MESSAGE_TYPE";

    private final Context context;
    private long messageId;
    private long threadId;
    private long date;
    private String address;
    private String body;
    private String contactName;
    private int unreadCount;
    private int messageType;

    public PopupData(Context context, long messageId, long threadId, long date, String address,
                     String body, String contactName, int unreadCount, int messageType) {
        this.context = context;
        this.messageId = messageId;
        this.threadId = threadId;
        this.date = date;
        this.address = address;
        this.body = body;
        this.contactName = contactName;
        this.unreadCount = unreadCount;
        this.messageType = messageType;
    }

    public PopupData(Context context, Bundle b) {
        this(context, b.getLong(EXTRAS_MESSAGE_ID, -1), b.getLong(EXTRAS_THREAD_ID, -1),
                b.getLong(EXTRAS_DATE, 0), b.getString(EXTRAS_ADDRESS), b.getString(EXTRAS_BODY),
                b.getString(EXTRAS_CONTACT_NAME), b.getInt(EXTRAS_UNREAD_COUNT, 0),
                b.getInt(EXTRAS_MESSAGE_TYPE, 0));
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putLong(EXTRAS_MESSAGE_ID, messageId);
        b.putLong(EXTRAS_THREAD_ID, threadId);
        b.putLong(EXTRAS_DATE, date);
        b.putString(EXTRAS_ADDRESS, address);
        b.putString(EXTRAS_BODY, body);
        b.putString(EXTRAS_CONTACT_NAME, contactName);
        b.putInt(EXTRAS_UNREAD_COUNT, unreadCount);
        b.putInt(EXTRAS_MESSAGE_TYPE, messageType);
        return b;
    }

    /** Looks up the sender's contact name (and the body, when only the id was handed over). */
    public void loadDetails() {
        if (TextUtils.isEmpty(body) && messageId > 0) {
            Cursor c = context.getContentResolver().query(
                    ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, messageId),
                    new String[]{Telephony.Sms.BODY, Telephony.Sms.ADDRESS}, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        body = c.getString(0);
                        if (TextUtils.isEmpty(address)) {
                            address = c.getString(1);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        if (TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(address)) {
            try {
                Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(address));
                Cursor c = context.getContentResolver().query(lookup,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            contactName = c.getString(0);
                        }
                    } finally {
                        c.close();
                    }
                }
            } catch (RuntimeException e) {
                // no contacts provider or no permission: the number stands for the name
            }
        }
    }

    public long getMessageId() {
        return messageId;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public String getContactName() {
        return TextUtils.isEmpty(contactName) ? address : contactName;
    }

    private void markRead(String selection, String[] args) {
        ContentValues values = new ContentValues(2);
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        context.getContentResolver().update(Telephony.Sms.Inbox.CONTENT_URI, values, selection, args);
        MessageNotifier.update(context, -2, false);
    }

    public void markThreadRead() {
        markRead(Telephony.Sms.THREAD_ID + " = ? AND " + Telephony.Sms.READ + " = 0",
                new String[]{String.valueOf(threadId)});
    }

    public void markMessageRead() {
        markRead(Telephony.Sms._ID + " = ?", new String[]{String.valueOf(messageId)});
    }

    public void deleteMessage() {
        context.getContentResolver().delete(
                ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, messageId), null, null);
        MessageNotifier.update(context, -2, false);
    }

    /** Queues the reply in the sender's thread and wakes the sender up. */
    public void reply(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(address)) {
            return;
        }
        long tid = threadId > 0 ? threadId : Telephony.Threads.getOrCreateThreadId(context, address);
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, text);
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        values.put(Telephony.Sms.THREAD_ID, tid);
        values.put(Telephony.Sms.READ, 1);
        values.put(Telephony.Sms.SEEN, 1);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_QUEUED);
        context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);

        Intent send = new Intent(SmsReceiverManager.ACTION_SEND_MESSAGE);
        send.setClass(context, SmsReceiverManager.class);
        context.sendBroadcast(send);
    }

    /** Opens a new message holding this body, for the user to pick the recipient. */
    public void forward() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
