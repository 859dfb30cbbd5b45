/*
 * Keeps an identifier in the app's private shared preferences and hands it to bound clients
 * through an IClientService binder. onCreate stores the package name, then setupPreferences writes
 * an ID built from it, and getMessage reads that ID back.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import common.IClientService;
import common.Logger;

public class CalldoradoClientService extends Service {

    private static final String TAG = CalldoradoClientService.class.getSimpleName();

    private static String packageName;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before setupPreferences, because the stored ID is built from it.
        packageName = getPackageName();
        setupPreferences();
    }

    private void setupPreferences() {
        preferences = getSharedPreferences("CDO_TEST_PREFS", Context.MODE_PRIVATE);
        // Writes the ID only when it is absent, so later creations keep the first value.
        if (!preferences.contains("CDO_ID")) {
            SharedPreferences.Editor editor = getSharedPreferences("CDO_TEST_PREFS", Context.MODE_PRIVATE).edit();
            editor.putString("CDO_ID", "yaw=" + packageName);
            editor.commit();
            Logger.log(TAG, "Adding CDO ID");
        }

        Logger.log(TAG, "Calldorado service created from " + getPackageName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "Calldorado service onStartCommand from " + packageName);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private final IClientService.Stub binder = new IClientService.Stub() {
        @Override
        public String getMessage() throws RemoteException {
            // Loads the preferences if they are not set yet; "DEFAULT" is returned only when
            // CDO_ID is missing.
            if (preferences == null) {
                setupPreferences();
            }
            return "Hellow from " + preferences.getString("CDO_ID", "DEFAULT");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
