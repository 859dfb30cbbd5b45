/*
 * A LoadRequest that is already finished: isDone reports true, and cancelling or setting done does
 * nothing.
 */
package app.util2;

import android.net.Uri;

public class CompletedLoadRequest implements LoadRequest {
    @Override
    public void cancelLoad(Uri uri) {
        // no-op
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void setDone(boolean value) {
        // no-op
    }
}
