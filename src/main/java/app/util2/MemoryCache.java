package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * In-memory cache of decoded message images (MMS thumbnails) keyed by their content uri. An entry
 * is dropped when its message content is deleted, and everything on low memory.
 */
public class MemoryCache {

    private final SoftLruCache<Uri, Bitmap> thumbnails = new SoftLruCache<>(8, 16, 0.75f, false);

    public MemoryCache(Context context) {
    }

    public void remove(Uri uri) {
        if (uri != null) {
            thumbnails.remove(uri);
        }
    }

    public void onLowMemory() {
        thumbnails.clear();
    }
}
