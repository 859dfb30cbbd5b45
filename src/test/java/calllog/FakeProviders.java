package calllog;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * In-memory stand-ins for the system's call-log, voicemail and contacts providers, registered only
 * inside tests.
 */
public final class FakeProviders {

    /** Rows of content://call_log/calls (and /calls/ID), every column the app reads. */
    public static class CallLogProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " duration INTEGER DEFAULT 0, type INTEGER, presentation INTEGER DEFAULT 1, name TEXT,"
                    + " numbertype INTEGER DEFAULT 0, numberlabel TEXT, lookup_uri TEXT, photo_id INTEGER DEFAULT 0,"
                    + " photo_uri TEXT, normalized_number TEXT, subscription_component_name TEXT,"
                    + " subscription_id TEXT, features INTEGER DEFAULT 0, voicemail_uri TEXT, transcription TEXT,"
                    + " is_read INTEGER, new INTEGER DEFAULT 1, geocoded_location TEXT, countryiso TEXT,"
                    + " data_usage INTEGER)");
            return true;
        }

        private String where(Uri uri, String selection) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() > 1) {
                String byId = "_id = " + ContentUris.parseId(uri);
                return selection == null ? byId : "(" + selection + ") AND " + byId;
            }
            return selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor cursor = db.query("calls", projection, where(uri, selection), args, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("calls", null, values);
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
            return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = db.delete("calls", where(uri, selection), args);
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = db.update("calls", values, where(uri, selection), args);
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Contacts with one phone number each: /contacts, /contacts/lookup/KEY/ID, /data/phones and
     * /phone_lookup/NUMBER.
     */
    public static class ContactsProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " lookup TEXT, photo_id INTEGER DEFAULT 0, photo_thumb_uri TEXT, photo_uri TEXT,"
                    + " sort_key TEXT, display_name_alt TEXT, sort_key_alt TEXT, number TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("contacts") && path.size() >= 4 && path.get(1).equals("lookup")) {
                return db.query("contacts", projection, "_id = ?", new String[] {path.get(3)}, null, null, null);
            }
            if (path.get(0).equals("contacts")) {
                return db.query("contacts", projection, selection, args, null, null, sortOrder);
            }
            if (path.get(0).equals("data")) {
                String sql = "SELECT _id AS contact_id, _id, display_name, number AS data1, number, lookup,"
                        + " photo_id, photo_thumb_uri, sort_key FROM contacts";
                Cursor all = db.rawQuery("SELECT * FROM (" + sql + ")"
                        + (selection == null ? "" : " WHERE " + selection), args);
                return all;
            }
            if (path.get(0).equals("phone_lookup")) {
                return db.rawQuery("SELECT _id, display_name, lookup, 2 AS type, NULL AS label, photo_uri"
                        + " FROM contacts WHERE number = ?", new String[] {path.get(1)});
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("contacts", null, values);
            return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** content://com.android.voicemail/voicemail/ID rows with their read flag. */
    public static class VoicemailProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE voicemails (_id INTEGER PRIMARY KEY, is_read INTEGER DEFAULT 0)");
            return true;
        }

        private static String byId(Uri uri, String selection) {
            String id = "_id = " + ContentUris.parseId(uri);
            return selection == null ? id : "(" + selection + ") AND " + id;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("voicemails", projection, byId(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("voicemails", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("voicemails", values, byId(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("voicemails", byId(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    public static VoicemailProvider voicemail() {
        return Robolectric.setupContentProvider(VoicemailProvider.class, "com.android.voicemail");
    }

    public static CallLogProvider callLog() {
        return Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    public static ContactsProvider contacts() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    public static long addCall(CallLogProvider provider, String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 65);
        return ContentUris.parseId(provider.insert(CallLog.Calls.CONTENT_URI, values));
    }

    public static void addContact(ContactsProvider provider, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("sort_key", name);
        // The family-name-first form, as the system provider keeps it beside the name.
        int space = name.lastIndexOf(' ');
        String familyFirst = space < 0 ? name : name.substring(space + 1) + ", " + name.substring(0, space);
        values.put("display_name_alt", familyFirst);
        values.put("sort_key_alt", familyFirst);
        values.put("lookup", "key" + number);
        values.put("number", number);
        provider.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** Runs the main looper until condition holds (background loaders post back to it). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("condition not met");
    }
}
