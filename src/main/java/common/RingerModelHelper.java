package common;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * Reads and sets the device ringer mode (AudioManager.RINGER_MODE_SILENT 0, VIBRATE 1, NORMAL 2).
 */
public class RingerModelHelper {
    private static final String TAG = "RingerModelHelper";

    public static int getDeviceRingerModel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return AudioManager.RINGER_MODE_NORMAL;
        }
        return audioManager.getRingerMode();
    }

    public static void setRingerModel(Context context, int ringerMode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        try {
            // Changing to or from silent needs notification-policy access from Android N on.
            audioManager.setRingerMode(ringerMode);
        } catch (SecurityException e) {
            Log.w(TAG, "setRingerMode: " + e.getMessage());
        }
    }
}
