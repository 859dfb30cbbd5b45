package dialer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.blue.DialtactsActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the main screen as a returning user with all permissions, and a contacts provider. */
final class Dialer {

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS};

    /** Main screens started by the current test. */
    private static final List<DialtactsActivity> started = new ArrayList<>();

    private Dialer() {
    }

    static DialtactsActivity track(DialtactsActivity activity) {
        started.add(activity);
        return activity;
    }

    /**
     * After a test: its main screens stop listening on the process-wide EventBus, so a later
     * test's events reach only its own screens.
     */
    static void forgetScreens() {
        for (DialtactsActivity activity : started) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        started.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** What the consent screen stores once the user answered it. */
    static void consentStored() {
        app().getSharedPreferences("oxsdk_preferences", 0).edit().putInt("pref_custom_consent_string", 1).commit();
    }

    static ActivityController<DialtactsActivity> start(Intent intent) {
        grantAll();
        consentStored();
        ActivityController<DialtactsActivity> controller =
                Robolectric.buildActivity(DialtactsActivity.class, intent).setup();
        track(controller.get());
        idle();
        return controller;
    }

    static ActivityController<DialtactsActivity> start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), DialtactsActivity.class.getName()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background loads), at most 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Every visible text under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static Contacts contacts() {
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The contacts provider: one phone number per contact, name/number filter, undemote. */
    public static class Contacts extends ContentProvider {
        SQLiteDatabase db;
        final List<String> undemoted = new ArrayList<>();

        private static final String PHONES = "SELECT _id, _id AS contact_id, lookup, display_name,"
                + " photo_id, number AS data1, NULL AS photo_thumb_uri, display_name AS sort_key FROM contacts";

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                    + " lookup TEXT, photo_id INTEGER DEFAULT 0, number TEXT)");
            return true;
        }

        long add(String name, String number) {
            ContentValues values = new ContentValues();
            values.put("display_name", name);
            values.put("lookup", "key-" + name);
            values.put("number", number);
            return db.insert("contacts", null, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            String columns = projection == null ? "*" : TextUtils.join(", ", projection);
            if (path.size() >= 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
                String where = "";
                String[] whereArgs = null;
                if (path.size() >= 4 && path.get(2).equals("filter")) {
                    where = " WHERE display_name LIKE ? OR data1 LIKE ?";
                    whereArgs = new String[] {"%" + path.get(3) + "%", "%" + path.get(3) + "%"};
                }
                return db.rawQuery("SELECT " + columns + " FROM (" + PHONES + ")" + where
                        + (sortOrder == null ? "" : " ORDER BY " + sortOrder), whereArgs);
            }
            if (path.size() >= 2 && path.get(0).equals("phone_lookup")) {
                return db.rawQuery("SELECT " + columns + " FROM contacts WHERE number = ?",
                        new String[] {path.get(1)});
            }
            return null;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("undemote".equals(method)) {
                undemoted.add(arg);
            }
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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
}
