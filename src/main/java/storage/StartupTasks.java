package storage;

import android.content.Context;

import java.io.File;

/**
 * Storage housekeeping at process start: files that earlier runs left in the cache directory are
 * deleted once they are older than a day.
 */
public final class StartupTasks {

    private static final long MAX_AGE_MILLIS = 24L * 60 * 60 * 1000;

    private StartupTasks() {
    }

    public static void run(Context context) {
        File cacheDir = context.getCacheDir();
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
