/*
 * Returns one fixed version string for every adapter and ignores its argument.
 */
package ads;

public final class SdkVersion {

    public static String getVersion(AdSdkAdapter sdk) {
        return "OXSDK-Tools-Android 1.1.3.4";
    }
}
