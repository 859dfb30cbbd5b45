package com.android.blue;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class DialerBackupAgent extends BackupAgentHelper {

  @Override
  public void onCreate() {
    // The "shared_pref" key ties existing backup data to this helper; the file is the app's
    // default SharedPreferences.
    SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(
        this, getPackageName() + "_preferences");
    addHelper("shared_pref", sharedPreferencesBackupHelper);
  }
}
