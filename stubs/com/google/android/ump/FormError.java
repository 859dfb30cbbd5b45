// Stand-in for the unserved Google User Messaging Platform (UMP) SDK: only the members this app calls.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
