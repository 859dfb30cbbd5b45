package messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.cache.ScheduleInfo;
import messages.db.MessagesDbHelper;

/**
 * The app's own address lists and scheduled messages, kept in "messages-db" (MessagesDbHelper):
 * blocker_address holds the senders moved to the blocker box, private_address those of the private
 * box, schedule_message one row per message that waits for its alarm.
 */
public class ScheduledMessageDb {

    private static ScheduledMessageDb instance;

    private final Context context;

    private ScheduledMessageDb(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Opens the store for the application; done once at the application's start. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ScheduledMessageDb(context);
        }
    }

    public static synchronized ScheduledMessageDb getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        return MessagesDbHelper.getInstance(context).getWritableDatabase();
    }

    /** schedule_message row: mid is the message's _id, db_type the store (slot) it lives in. */
    private static ScheduleInfo toInfo(Cursor c) {
        ScheduleInfo info = new ScheduleInfo();
        info.setSentTime(c.getLong(c.getColumnIndexOrThrow("mid")));
        info.setSlot(c.getInt(c.getColumnIndexOrThrow("db_type")));
        info.setUpdatedTime(c.getLong(c.getColumnIndexOrThrow("thread_id")));
        String target = c.getString(c.getColumnIndexOrThrow("target_time"));
        if (!TextUtils.isEmpty(target)) {
            info.setScheduledTime(Long.parseLong(target));
        }
        return info;
    }

    private List<ScheduleInfo> querySchedules(String selection, String[] args) {
        List<ScheduleInfo> list = new ArrayList<>();
        Cursor c = db().query("schedule_message", null, selection, args, null, null, "target_time");
        try {
            while (c.moveToNext()) {
                list.add(toInfo(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public List<ScheduleInfo> getAllSchedules() {
        return querySchedules(null, null);
    }

    /** The schedule with this _id, or null. */
    public ScheduleInfo get(long id) {
        List<ScheduleInfo> list = querySchedules("_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public int delete(long id) {
        return db().delete("schedule_message", "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Drops the schedules of the system thread that this number belongs to. */
    public int cancelScheduledByNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        long threadId = Telephony.Threads.getOrCreateThreadId(context, number);
        return db().delete("schedule_message", "thread_id = ?", new String[]{String.valueOf(threadId)});
    }

    private List<String> readAddresses(String table) {
        List<String> list = new ArrayList<>();
        Cursor c = db().query(table, new String[]{"address"}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Senders on the blocker list. */
    public List<String> getRecipientAddresses() {
        return readAddresses("blocker_address");
    }

    /** Senders in the private box. */
    public List<String> getAddresses() {
        return readAddresses("private_address");
    }

    private boolean contains(List<String> list, String address) {
        for (String a : list) {
            if (PhoneNumberUtils.compare(a, address)) {
                return true;
            }
        }
        return false;
    }

    /** Puts these addresses on the blocker list (each once). */
    public void addIds(List<String> addresses) {
        List<String> present = getRecipientAddresses();
        for (String address : addresses) {
            if (!TextUtils.isEmpty(address) && !contains(present, address)) {
                ContentValues values = new ContentValues();
                values.put("address", address);
                values.put("type", 0);
                db().insert("blocker_address", null, values);
                present.add(address);
            }
        }
    }

    /** Takes these addresses off the blocker list. */
    public void removeIds(List<String> addresses) {
        for (String present : getRecipientAddresses()) {
            if (contains(addresses, present)) {
                db().delete("blocker_address", "address = ?", new String[]{present});
            }
        }
    }
}
