package com.android.blue.messages.external.popup;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Telephony;

import com.android.blue.settings.DialerSettingsActivity;

import app.util2.AppUtils;

/**
 * Decides whether an incoming message pops up (popups on, none of the app's message screens in
 * front) and shows SmsPopupActivity for it. Started with a PopupData bundle for a new message, or
 * empty (at boot) to pop up the newest unread message.
 */
public class PopupService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // no popup over the app's own message screens, which show the message already
        if (DialerSettingsActivity.isPopupEnabled(this) && !AppUtils.isMessagingActivityOnTop(this)) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.isEmpty()) {
                extras = newestUnread();
            }
            if (extras != null) {
                Intent popup = new Intent(this, SmsPopupActivity.class);
                popup.putExtras(extras);
                popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(popup);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private Bundle newestUnread() {
        Cursor c = getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.DATE,
                        Telephony.Sms.ADDRESS, Telephony.Sms.BODY},
                Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new PopupData(this, c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3),
                    c.getString(4), null, c.getCount(), Telephony.Sms.MESSAGE_TYPE_INBOX).toBundle();
        } finally {
            c.close();
        }
    }
}
