/*
 * Handle for an asynchronous load that can be cancelled and carries a done flag.
 */
package app.util2;

import android.net.Uri;

public interface LoadRequest {

    void cancelLoad(Uri uri);

    boolean isDone();

    void setDone(boolean value);
}
