package calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.android.blue.calllog.CallLogNotificationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call / voicemail notifications service and its two actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogNotificationsTest {

    private static void handle(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLogNotificationsService.class)
                .setAction(action);
        Robolectric.buildIntentService(CallLogNotificationsService.class, intent).create().handleIntent();
    }

    @Test
    public void notifiesNewMissedCallsAndMarksVoicemailsOld() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        FakeProviders.CallLogProvider calls = FakeProviders.callLog();
        long now = System.currentTimeMillis();
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.MISSED_TYPE, now - 60_000);
        FakeProviders.addCall(calls, "5550199", CallLog.Calls.VOICEMAIL_TYPE, now - 30_000);

        handle("com.android.dialer.calllog.UPDATE_NOTIFICATIONS");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        handle("com.android.dialer.calllog.ACTION_MARK_NEW_VOICEMAILS_AS_OLD");
        Cursor cursor = calls.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NEW},
                CallLog.Calls.TYPE + " = " + CallLog.Calls.VOICEMAIL_TYPE, null, null);
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(0));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void withoutCallLogPermissionNothingIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        FakeProviders.CallLogProvider calls = FakeProviders.callLog();
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis());
        handle("com.android.dialer.calllog.UPDATE_NOTIFICATIONS");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
