package com.android.blue.messages.sms.framework.mms;

/** A stored multimedia message could not be read or written. */
public class MmsException extends Exception {

    public MmsException(String message) {
        super(message);
    }
}
