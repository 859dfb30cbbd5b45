// Stand-in for the native library (libjnihelper, not in the tree) that hands the caller-ID reply
// cipher its key (getStringC) and transformation (getStringD). The real strings are hidden in native
// code and are not recovered here: this stand-in and the stand-in caller-ID server
// (stubs/callerid/CallerIdServer.java) share their own test key instead.
package com.common.utils;

public class JniHelper {
    /** AES key shared with the stand-in server (16 bytes). */
    public static final String STAND_IN_KEY = "standin-key-0001";
    public static final String STAND_IN_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getStringC() {
        return STAND_IN_KEY;
    }

    public static String getStringD() {
        return STAND_IN_TRANSFORMATION;
    }
}
