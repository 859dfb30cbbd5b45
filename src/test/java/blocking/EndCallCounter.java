package blocking;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Test shadow: counts the calls the app ends through TelecomManager.endCall. */
@Implements(TelecomManager.class)
public class EndCallCounter extends ShadowTelecomManager {
    static int ended;

    @Implementation
    @Override
    public boolean endCall() {
        ended++;
        return true;
    }
}
