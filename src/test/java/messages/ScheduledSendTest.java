package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.android.blue.messages.external.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import messages.db.MessagesDbHelper;

/** A scheduled message is sent when its alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledSendTest {

    private long messageId;
    private long scheduleId;

    @Before
    public void setUp() {
        TelephonyFake.install();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, "5550100");
        v.put(Telephony.Sms.BODY, "Happy birthday");
        v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_DRAFT);
        Uri uri = Messages.app().getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);
        messageId = ContentUris.parseId(uri);

        ContentValues s = new ContentValues();
        s.put("mid", messageId);
        s.put("db_type", 0);
        s.put("thread_id", 1);
        s.put("target_time", String.valueOf(System.currentTimeMillis() + 60000));
        scheduleId = MessagesDbHelper.getInstance(Messages.app()).getWritableDatabase().insert("schedule_message", null, s);
    }

    private void fire(long id) throws Exception {
        AlarmManager am = (AlarmManager) Messages.app().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(Messages.app(), 0,
                AlarmReceiver.buildScheduledIntent(Messages.app()).putExtra("_id", id),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pi);
        shadowOf(am).getNextScheduledAlarm().operation.send();
        Messages.idle();
    }

    private int type() {
        Cursor c = Messages.app().getContentResolver().query(Uri.parse("content://sms/" + messageId),
                new String[]{"type"}, null, null, null);
        c.moveToFirst();
        int t = c.getInt(0);
        c.close();
        return t;
    }

    @Test
    public void alarmSendsTheMessageAndDropsTheSchedule() throws Exception {
        fire(scheduleId);

        assertEquals("5550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Happy birthday", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(Telephony.Sms.MESSAGE_TYPE_OUTBOX, type());
        Cursor c = MessagesDbHelper.getInstance(Messages.app()).getReadableDatabase()
                .query("schedule_message", null, null, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void unknownScheduleSendsNothing() throws Exception {
        fire(scheduleId + 1);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(Telephony.Sms.MESSAGE_TYPE_DRAFT, type());
    }
}
