package com.android.blue.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The dialer's own database: the call-block lists (block list, unblock/excluded list, private list),
 * the blocked-call history, and the smart-dial index that the dialpad search reads.
 *
 * Block types: 0 = exact number, 1 = prefix ("numbers beginning with"), 2 = added because it rang
 * once. Exact entries (0, 2) and prefix entries (1) are kept apart: the same digits may be stored
 * once as a number and once as a prefix. Lookups and removals go by number, since callers pass
 * objects that were never saved.
 */
public class DialerDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DialerDatabaseHelper";
    public static final String DATABASE_NAME = "dialer.db";
    private static final int DATABASE_VERSION = 1;

    public interface Tables {
        String BLOCK_PEOPLE = "block_people";
        String UNBLOCK_PEOPLE = "unblock_people";
        String PRIVATE_PEOPLE = "private_people";
        String BLOCKED_RECORD = "blocked_record";
        String SMARTDIAL_TABLE = "smartdial_table";
    }

    public interface Columns {
        String ID = "_id";
        String NUMBER = "number";
        String NAME = "name";
        String BLOCK_TYPE = "block_type";
        String FROM_CALL_LOG = "from_call_log";
        String TIME = "time";
        String CALL_LOG_ID = "call_log_id";
    }

    public interface SmartDialColumns {
        String DATA_ID = "data_id";
        String CONTACT_ID = "contact_id";
        String LOOKUP_KEY = "lookup_key";
        String DISPLAY_NAME = "display_name";
        String PHOTO_ID = "photo_id";
        String NUMBER = "phone_number";
        String NUMBER_DIGITS = "number_digits";
        String NAME_DIGITS = "name_digits";
    }

    /** One phone number of a contact, as the smart-dial search shows it. */
    public static class ContactNumber {
        public final long id;
        public final long dataId;
        public final String displayName;
        public final String phoneNumber;
        public final String lookupKey;
        public final long photoId;

        public ContactNumber(long id, long dataId, String displayName, String phoneNumber,
                String lookupKey, long photoId) {
            this.id = id;
            this.dataId = dataId;
            this.displayName = displayName;
            this.phoneNumber = phoneNumber;
            this.lookupKey = lookupKey;
            this.photoId = photoId;
        }
    }

    private final Context context;
    private volatile boolean smartDialUpdating = false;

    public DialerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.BLOCK_PEOPLE + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.NUMBER + " TEXT NOT NULL, "
                + Columns.NAME + " TEXT, "
                + Columns.BLOCK_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                + Columns.FROM_CALL_LOG + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + Tables.UNBLOCK_PEOPLE + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.NUMBER + " TEXT NOT NULL, "
                + Columns.NAME + " TEXT, "
                + Columns.BLOCK_TYPE + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + Tables.PRIVATE_PEOPLE + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.NUMBER + " TEXT NOT NULL, "
                + Columns.NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + Tables.BLOCKED_RECORD + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.NUMBER + " TEXT, "
                + Columns.NAME + " TEXT, "
                + Columns.TIME + " TEXT, "
                + Columns.CALL_LOG_ID + " INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + Tables.SMARTDIAL_TABLE + " ("
                + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SmartDialColumns.DATA_ID + " INTEGER, "
                + SmartDialColumns.CONTACT_ID + " INTEGER, "
                + SmartDialColumns.LOOKUP_KEY + " TEXT, "
                + SmartDialColumns.DISPLAY_NAME + " TEXT, "
                + SmartDialColumns.PHOTO_ID + " INTEGER, "
                + SmartDialColumns.NUMBER + " TEXT, "
                + SmartDialColumns.NUMBER_DIGITS + " TEXT, "
                + SmartDialColumns.NAME_DIGITS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- block list ----

    private static String blockTypeClause(int blockType) {
        return blockType == 1 ? Columns.BLOCK_TYPE + " = 1" : Columns.BLOCK_TYPE + " != 1";
    }

    public boolean saveBlockdPeople(BlockdPeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(Columns.NUMBER, people.mNumber);
        values.put(Columns.NAME, people.mName);
        values.put(Columns.BLOCK_TYPE, people.mBlockType);
        values.put(Columns.FROM_CALL_LOG, people.mBlockFromCallLog);
        long id = getWritableDatabase().insert(Tables.BLOCK_PEOPLE, null, values);
        if (id != -1) {
            people.mId = id;
        }
        return id != -1;
    }

    public boolean isBlockdPeopleExist(BlockdPeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return false;
        }
        return exists(Tables.BLOCK_PEOPLE, Columns.NUMBER + " = ? AND " + blockTypeClause(people.mBlockType),
                people.mNumber);
    }

    public void removeBlockPeople(BlockdPeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return;
        }
        getWritableDatabase().delete(Tables.BLOCK_PEOPLE,
                Columns.NUMBER + " = ? AND " + blockTypeClause(people.mBlockType),
                new String[]{people.mNumber});
    }

    public List<BlockdPeople> getBlockPeopleList() {
        return queryBlockPeople(null, null);
    }

    public List<BlockdPeople> getDifferentBlockTypeList(int type) {
        return queryBlockPeople(Columns.BLOCK_TYPE + " = ?", new String[]{String.valueOf(type)});
    }

    private List<BlockdPeople> queryBlockPeople(String selection, String[] args) {
        return queryRows(Tables.BLOCK_PEOPLE, selection, args, cursor -> {
            BlockdPeople people = new BlockdPeople();
            people.mId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.ID));
            people.mNumber = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NUMBER));
            people.mName = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
            people.mBlockType = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.BLOCK_TYPE));
            people.mBlockFromCallLog = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FROM_CALL_LOG));
            return people;
        });
    }

    // ---- unblock (excluded) list ----

    public boolean saveUnBlockPeople(UnBlockdPeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(Columns.NUMBER, people.mNumber);
        values.put(Columns.NAME, people.mName);
        values.put(Columns.BLOCK_TYPE, people.mBlockType);
        long id = getWritableDatabase().insert(Tables.UNBLOCK_PEOPLE, null, values);
        if (id != -1) {
            people.mId = id;
        }
        return id != -1;
    }

    public boolean isUnBlockPeopleExist(UnBlockdPeople people) {
        return people != null && !TextUtils.isEmpty(people.mNumber)
                && exists(Tables.UNBLOCK_PEOPLE, Columns.NUMBER + " = ?", people.mNumber);
    }

    public void removeUnBlockdPeople(UnBlockdPeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return;
        }
        deleteNumber(Tables.UNBLOCK_PEOPLE, people.mNumber);
    }

    public List<UnBlockdPeople> getUnBlockPeopleList() {
        return queryRows(Tables.UNBLOCK_PEOPLE, null, null, cursor -> {
            UnBlockdPeople people = new UnBlockdPeople();
            people.mId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.ID));
            people.mNumber = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NUMBER));
            people.mName = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
            people.mBlockType = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.BLOCK_TYPE));
            return people;
        });
    }

    // ---- private list ----

    public boolean savePrivatePeople(PrivatePeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(Columns.NUMBER, people.mNumber);
        values.put(Columns.NAME, people.mName);
        long id = getWritableDatabase().insert(Tables.PRIVATE_PEOPLE, null, values);
        if (id != -1) {
            people.mId = id;
        }
        return id != -1;
    }

    public boolean isPrivatePeopleExist(PrivatePeople people) {
        return people != null && !TextUtils.isEmpty(people.mNumber)
                && exists(Tables.PRIVATE_PEOPLE, Columns.NUMBER + " = ?", people.mNumber);
    }

    public void removePrivatePeople(PrivatePeople people) {
        if (people == null || TextUtils.isEmpty(people.mNumber)) {
            return;
        }
        deleteNumber(Tables.PRIVATE_PEOPLE, people.mNumber);
    }

    public List<PrivatePeople> getPrivatePeopleList() {
        return queryRows(Tables.PRIVATE_PEOPLE, null, null, cursor -> {
            PrivatePeople people = new PrivatePeople();
            people.mId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.ID));
            people.mNumber = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NUMBER));
            people.mName = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
            return people;
        });
    }

    // ---- blocked-call history ----

    public void saveBlockedRecord(BlockdRecord record) {
        if (record == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Columns.NUMBER, record.mNumber);
        values.put(Columns.NAME, record.mName);
        values.put(Columns.TIME, record.mTime);
        values.put(Columns.CALL_LOG_ID, record.mCallLogID);
        record.mId = getWritableDatabase().insert(Tables.BLOCKED_RECORD, null, values);
    }

    public List<BlockdRecord> getBlockedHistoryList() {
        return queryRows(Tables.BLOCKED_RECORD, null, null, cursor -> {
            BlockdRecord record = new BlockdRecord();
            record.mId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.ID));
            record.mNumber = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NUMBER));
            record.mName = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
            record.mTime = cursor.getString(cursor.getColumnIndexOrThrow(Columns.TIME));
            record.mCallLogID = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.CALL_LOG_ID));
            return record;
        });
    }

    public void removeAllBlockedRecord() {
        getWritableDatabase().delete(Tables.BLOCKED_RECORD, null, null);
    }

    /** Every row of the table that matches, newest first, each read by row. */
    private <T> List<T> queryRows(String table, String selection, String[] args, Function<Cursor, T> row) {
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, null, selection, args,
                null, null, Columns.ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(row.apply(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void deleteNumber(String table, String number) {
        getWritableDatabase().delete(table, Columns.NUMBER + " = ?", new String[]{number});
    }

    private boolean exists(String table, String selection, String arg) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{Columns.ID}, selection,
                new String[]{arg}, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    // ---- smart-dial index ----

    /** Rebuilds the smart-dial index from the contacts provider on a background thread. */
    public void startSmartDialUpdateThread() {
        if (smartDialUpdating) {
            return;
        }
        smartDialUpdating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateSmartDialDatabase();
                } finally {
                    smartDialUpdating = false;
                }
            }
        }, "SmartDialUpdate").start();
    }

    /** Copies every phone number of the contacts provider into the smart-dial table. */
    public void updateSmartDialDatabase() {
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "no contacts permission, smart-dial index not updated");
            return;
        }
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Data.LOOKUP_KEY, ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                        ContactsContract.Data.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(Tables.SMARTDIAL_TABLE, null, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(3);
                String number = cursor.getString(5);
                ContentValues values = new ContentValues();
                values.put(SmartDialColumns.DATA_ID, cursor.getLong(0));
                values.put(SmartDialColumns.CONTACT_ID, cursor.getLong(1));
                values.put(SmartDialColumns.LOOKUP_KEY, cursor.getString(2));
                values.put(SmartDialColumns.DISPLAY_NAME, name);
                values.put(SmartDialColumns.PHOTO_ID, cursor.getLong(4));
                values.put(SmartDialColumns.NUMBER, number);
                values.put(SmartDialColumns.NUMBER_DIGITS, toDialpadDigits(number, false));
                values.put(SmartDialColumns.NAME_DIGITS, toDialpadDigits(name, true));
                db.insert(Tables.SMARTDIAL_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            cursor.close();
        }
    }

    /**
     * Contacts whose number contains the typed digits, or one of whose name words starts with
     * the typed keys (2 = abc, 3 = def, ...).
     */
    public List<ContactNumber> getLooseMatches(String query) {
        List<ContactNumber> result = new ArrayList<>();
        String digits = toDialpadDigits(query, false);
        if (TextUtils.isEmpty(digits)) {
            return result;
        }
        Cursor cursor = getReadableDatabase().query(Tables.SMARTDIAL_TABLE,
                new String[]{SmartDialColumns.CONTACT_ID, SmartDialColumns.DATA_ID,
                        SmartDialColumns.DISPLAY_NAME, SmartDialColumns.NUMBER,
                        SmartDialColumns.LOOKUP_KEY, SmartDialColumns.PHOTO_ID},
                SmartDialColumns.NUMBER_DIGITS + " LIKE ? OR " + SmartDialColumns.NAME_DIGITS
                        + " LIKE ? OR " + SmartDialColumns.NAME_DIGITS + " LIKE ?",
                new String[]{"%" + digits + "%", digits + "%", "% " + digits + "%"},
                null, null, SmartDialColumns.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        try {
            while (cursor.moveToNext()) {
                result.add(new ContactNumber(cursor.getLong(0), cursor.getLong(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getLong(5)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static final String KEYPAD = "22233344455566677778889999";

    /** Maps letters to their dialpad key; keeps digits; words stay apart by one space for names. */
    static String toDialpadDigits(String text, boolean keepWords) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toLowerCase().toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (c >= 'a' && c <= 'z') {
                sb.append(KEYPAD.charAt(c - 'a'));
            } else if (keepWords && Character.isWhitespace(c) && sb.length() > 0
                    && sb.charAt(sb.length() - 1) != ' ') {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }
}
