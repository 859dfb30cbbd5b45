/*
 * Holds a Uri and an int state, with every accessor synchronized on the instance; only code in the
 * package can set them.
 */
package telephony;

import android.net.Uri;

public class SyncState {
    private int state = 0;
    private Uri uri = null;

    public synchronized Uri getUri() {
        return this.uri;
    }

    public synchronized int getState() {
        return this.state;
    }

    synchronized void setUri(Uri uri) {
        this.uri = uri;
    }

    synchronized void setState(int state) {
        if (state < 0 && state > 2) {
            throw new IllegalArgumentException("Bad state: " + state);
        }
        this.state = state;
    }
}
