package com.android.blue.messages.sms.data.local;

/** Projections of thread queries over the local store. */
public class ThreadQueries {

    public static final String[] ID_PROJECTION = {"thread_id"};
}
