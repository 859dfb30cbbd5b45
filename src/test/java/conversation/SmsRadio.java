package conversation;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The radio's SMS service for the tests here: Robolectric has none to split a text, so this
 * splits as GSM does (160 characters in one part, else parts of 153); sends are recorded by
 * ShadowSmsManager.
 */
@Implements(SmsManager.class)
public class SmsRadio extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i < text.length() || parts.isEmpty(); i += text.length() <= 160 ? 160 : 153) {
            parts.add(text.substring(i, Math.min(text.length(), i + (text.length() <= 160 ? 160 : 153))));
        }
        return parts;
    }
}
