/*
 * Opens and versions the SQLite database "messages-db", creating the address, conversation and
 * schedule tables on a fresh install. getInstance hands out one shared helper kept in a static
 * field and built lazily under a lock. On upgrade from version 1, addresses of type 0 are read
 * from category_addr, that table is dropped, all tables are built, and the saved addresses are
 * copied into private_address. The read must happen before the drop, since the drop destroys the
 * source rows.
 */
package messages.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MessagesDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "messages-db";
    private static final int VER_1 = 1;
    private static final int VER_3 = 3;
    private static MessagesDbHelper instance;

    public MessagesDbHelper(Context context) {
        // Version 3 is the schema version passed to SQLiteOpenHelper, which compares it with the
        // stored version to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, VER_3);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers; the context of
     * whichever call creates the instance is the one kept.
     */
    public static synchronized MessagesDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessagesDbHelper(context);
        }

        return instance;
    }

    private void insertPrivateAddresses(SQLiteDatabase db, List<String> addresses) {
        for (String addr : addresses) {
            ContentValues values = new ContentValues();
            values.put("address", addr);
            // Only the address column is filled, so type and the reserve columns stay null;
            // insertOrThrow raises on failure, which aborts the remaining inserts.
            db.insertOrThrow("private_address", null, values);
        }
    }

    private List<String> readCategoryAddresses(SQLiteDatabase db) {
        List<String> addressList = new ArrayList<>();

        Cursor c = null;
        try {
            // Only rows with type 0 are read, and index 1 below is the address column of the
            // ColumnNames projection.
            c = db.query("category_addr", ColumnNames.columns,
                    "type = 0", null, null, null, null);
            // The count check guards the do-while, which would otherwise read a row from an empty
            // cursor.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    addressList.add(c.getString(1));
                } while (c.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even when the query or a read throws.
            if (c != null) {
                c.close();
            }
        }
        return addressList;
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE private_address (" +
                "_id INTEGER PRIMARY KEY," +
                "address TEXT," +
                "type INTEGER," +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT " +
                ");");

        db.execSQL("CREATE TABLE blocker_address (" +
                "_id INTEGER PRIMARY KEY," +
                "address TEXT," +
                "type INTEGER," +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT " +
                ");");

        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; sys_id defaults to -1 and
        // read to 1.
        db.execSQL("CREATE TABLE local_conv ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "sys_id INTEGER DEFAULT -1,"
                + "conv_type INTEGER DEFAULT 0,"
                + "date INTEGER DEFAULT 0,"
                + "message_count INTEGER DEFAULT 0,"
                + "recipient_ids TEXT,"
                + "snippet TEXT,"
                + "snippet_cs INTEGER DEFAULT 0,"
                + "read INTEGER DEFAULT 1,"
                + "archived INTEGER DEFAULT 0,"
                + "type INTEGER DEFAULT 0,"
                + "error INTEGER DEFAULT 0,"
                + "has_attachment INTEGER DEFAULT 0, "
                + "reserve1 TEXT, "
                + "reserve2 TEXT, "
                + "reserve3 TEXT, "
                + "last_sync_time INTEGER"
                + " );");

        createScheduleTable(db);
    }

    private void createScheduleTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE schedule_message (" +
                "_id INTEGER PRIMARY KEY," +
                "mid INTEGER," +
                "msg_type INTEGER," +
                "db_type INTEGER, " +
                "target_time TEXT, " +
                "thread_id INTEGER, " +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT " +
                ");");
    }

    private void dropCategoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS category_addr");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == VER_1) {
            // createTables already creates the schedule table
            List<String> addressList = readCategoryAddresses(db);
            // Dropped after the read above and before createTables, so its rows are saved first
            // and the new tables start from a clean schema.
            dropCategoryTable(db);
            createTables(db);
            insertPrivateAddresses(db, addressList);
        } else if (newVersion >= VER_3) {
            // For any old version other than 1, only the schedule table is created and the
            // existing tables are left as they are.
            createScheduleTable(db);
        }
    }
}
