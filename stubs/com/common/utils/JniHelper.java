// Stand-in for the native library (libjnihelper, not in the tree) that hands the caller-ID reply
// cipher its key (getStringC) and transformation (getStringD). Those strings are hidden in native
// code: this stand-in recovers none and supplies none. With no library there is no key, so the
// ciphered details of a lookup reply stay unread and the caller shows by number only.
package com.common.utils;

public class JniHelper {

    public static String getStringC() {
        return null;
    }

    public static String getStringD() {
        return null;
    }
}
