package com.android.blue.messages.sms.data.cache;

import java.util.HashSet;
import java.util.Set;

/** The threads flagged as waiting for a sync; a thread is unflagged once it is synced. */
public class ThreadCache {

    private static ThreadCache instance;

    private final Set<Long> flagged = new HashSet<>();

    public static synchronized ThreadCache getInstance() {
        if (instance == null) {
            instance = new ThreadCache();
        }
        return instance;
    }

    public synchronized void setThreadFlag(long threadId, boolean flag) {
        if (flag) {
            flagged.add(threadId);
        } else {
            flagged.remove(threadId);
        }
    }
}
