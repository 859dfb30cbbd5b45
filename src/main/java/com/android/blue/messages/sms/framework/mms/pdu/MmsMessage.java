package com.android.blue.messages.sms.framework.mms.pdu;

import android.content.ContentValues;

import java.util.List;

/** A multimedia message as loaded from a store: its headers (the mms row) and its parts. */
public class MmsMessage {

    private final ContentValues headers;
    private final List<ContentValues> parts;

    public MmsMessage(ContentValues headers, List<ContentValues> parts) {
        this.headers = headers;
        this.parts = parts;
    }

    public ContentValues getHeaders() {
        return headers;
    }

    public List<ContentValues> getParts() {
        return parts;
    }
}
