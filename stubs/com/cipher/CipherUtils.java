/*
 * Stand-in for the native key library (com.cipher, loaded through JNI) that is not in the tree. The
 * key it hands out unlocks the encrypted images of the outside emoji-style packages; with no
 * library there is no key: this returns a value no cipher accepts, so those images fail to load
 * and emoji stay plain text.
 */
package com.cipher;

public class CipherUtils {

    public static String getCipherKeyFromJNI() {
        return "unavailable";
    }
}
