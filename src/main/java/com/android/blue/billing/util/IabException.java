/*
 * Wraps an IabResult in a checked exception whose message is the result's message. Every
 * constructor funnels into the (IabResult, Exception) one, so the result is always stored and
 * returned by getResult.
 */
package com.android.blue.billing.util;

public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult result) {
        this(result, null);
    }

    public IabException(int i, String str) {
        this(new IabResult(i, str));
    }

    public IabException(IabResult iabResult, Exception exception) {
        super(iabResult.getMessage(), exception);
        this.result = iabResult;
    }

    public IabException(int i, String str, Exception exception) {
        this(new IabResult(i, str), exception);
    }

    public IabResult getResult() {
        return this.result;
    }
}
