package provider;

import android.content.Context;

import com.android.blue.database.DialerDatabaseHelper;

/**
 * Hands out the one DialerDatabaseHelper of the application.
 */
public final class DatabaseHelperProvider {
    private static DialerDatabaseHelper helper;

    private DatabaseHelperProvider() {
    }

    public static synchronized DialerDatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        // A new Application object (a fresh process, or each test run) gets its own helper.
        if (helper == null || helper.getContext() != app) {
            helper = new DialerDatabaseHelper(app);
        }
        return helper;
    }
}
