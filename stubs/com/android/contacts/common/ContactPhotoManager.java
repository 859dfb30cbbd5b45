/*
 * Stand-in for the unserved AOSP contacts-common library: the contact photo loader. Loads a contact's
 * thumbnail (by photo URI or by photo id) off the main thread into an ImageView, keeps decoded bitmaps in a
 * small memory cache, and shows a plain coloured circle while loading or when the contact has no photo.
 */
package com.android.contacts.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactPhotoManager {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BUSINESS = 2;
    public static final int TYPE_VOICEMAIL = 3;

    private static final int[] COLORS = {0xFFDB4437, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF4285F4,
            0xFF039BE5, 0xFF0097A7, 0xFF0F9D58, 0xFF689F38, 0xFFEF6C00, 0xFF795548, 0xFF607D8B};

    private static ContactPhotoManager instance;

    private final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<>(48);
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The last request of each view, so a recycled row does not get an older contact's photo. */
    private final Map<ImageView, Object> pending = Collections.synchronizedMap(new WeakHashMap<>());

    private ContactPhotoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactPhotoManager(context);
        }
        return instance;
    }

    /**
     * Shows the default avatar, then the photo from photoUri (or, with a null URI, the thumbnail with
     * photoId when it is above 0) once it has been read.
     */
    public void loadPhoto(final ImageView view, final Uri photoUri, final long photoId, final int sizePx,
            String displayName, String identifier, int contactType, boolean isCircular) {
        final String key = photoUri != null ? photoUri.toString() : photoId > 0 ? "id:" + photoId : null;
        final Object request = new Object();
        pending.put(view, request);
        if (key == null) {
            view.setImageDrawable(getDefaultAvatar(displayName, identifier, contactType, isCircular));
            return;
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(getDefaultAvatar(displayName, identifier, contactType, isCircular));
        view.setContentDescription(displayName);
        worker.execute(() -> {
            final Bitmap bitmap = photoUri != null ? decodePhoto(context, photoUri, sizePx)
                    : decodeThumbnail(context, photoId);
            if (bitmap == null) {
                return;
            }
            cache.put(key, bitmap);
            main.post(() -> {
                // A recycled view that now shows another contact keeps its new request.
                if (pending.get(view) == request) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** A plain circle (square when not circular) whose colour follows the contact and its type. */
    public Drawable getDefaultAvatar(String displayName, String identifier, int contactType, boolean isCircular) {
        ShapeDrawable drawable = new ShapeDrawable(isCircular ? new OvalShape() : new RectShape());
        int color;
        if (contactType == TYPE_VOICEMAIL) {
            color = 0xFF1565C0;
        } else if (contactType == TYPE_BUSINESS) {
            color = 0xFF5D4037;
        } else {
            String seed = identifier != null ? identifier : displayName;
            color = seed == null ? 0xFF9E9E9E : COLORS[Math.abs(seed.hashCode() % COLORS.length)];
        }
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(96);
        drawable.setIntrinsicHeight(96);
        return drawable;
    }

    /** Reads and scales the image behind uri; null when it cannot be read. */
    public static Bitmap decodePhoto(Context context, Uri uri, int sizePx) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && sizePx > 0 && (bitmap.getWidth() > sizePx || bitmap.getHeight() > sizePx)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, sizePx, sizePx, true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** The thumbnail blob of the photo data row with this id. */
    static Bitmap decodeThumbnail(Context context, long photoId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                byte[] bytes = cursor.getBlob(0);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            // no photo
        }
        return null;
    }
}
