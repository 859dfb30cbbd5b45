// Stand-in for the unserved Amazon Publisher Services (APS) SDK: only the members this app calls.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
