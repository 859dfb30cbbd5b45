package com.android.blue.messages.sms.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.style.StorageDirs;

/** Names of the local backups: one "<name>.bk" zip per backup under the backup folder. */
public class BackupNames {

    public static String newBackupName() {
        return "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String backupFilePath(String name) {
        return StorageDirs.backupDir + "/" + name + ".bk";
    }

    /** Colon-joined ids, the form threads travel in. */
    public static String joinIds(List<Long> ids) {
        return TextUtils.join(":", ids);
    }
}
