/*
 * Converts between bitmap forms and builds the drawable shown in a conversation header. A Bitmap
 * becomes PNG bytes, a Drawable is painted onto a new Bitmap, and a header image is either a
 * circular contact tile or a default image picked by the stored theme. The static methods share no
 * state and can be called in any order.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import app.cache.Contact;
import app.drawable.ContactDrawable;
import app.ui.style.MenuPrefKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns an empty array rather than null when compress throws NullPointerException (for
     * example on a null input) or IllegalArgumentException, so callers can test the length. PNG is
     * lossless, so the quality of 100 has no effect.
     */
    public static byte[] toPngBytes(Bitmap input) {
        byte[] result = new byte[0];

        ByteArrayOutputStream stream = null;

        try {
            stream = new ByteArrayOutputStream();
            input.compress(Bitmap.CompressFormat.PNG, 100, stream);
            result = stream.toByteArray();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap toBitmap(Drawable input) {
        if (input == null)
            return null;

        try {
            final int wid = input.getIntrinsicWidth();
            final int ht = input.getIntrinsicHeight();

            // RGB_565 has no alpha channel, so transparent parts of the drawable come out opaque.
            // A drawable with no intrinsic size reports -1, createBitmap then throws
            // IllegalArgumentException, and the catch below returns null.
            final Bitmap output = Bitmap.createBitmap(wid, ht, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(output);

            // Bounds must be set before draw because a drawable paints only inside its bounds;
            // left at an empty rectangle, it would paint nothing.
            input.setBounds(0, 0, wid, ht);
            input.draw(canvas);

            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a contact, builds a circular tile from the contact's number. Without one, it reads the
     * theme id string stored under "keyboard_theme_id", defaulting to "0", and returns that
     * theme's default header drawable. A non-numeric stored value makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static Drawable createHeaderDrawable(Context context, Contact contact, Resources res) {
        if (contact != null) {
            final ContactDrawable contactDrawable = new ContactDrawable(context, res);

            contactDrawable.setLetterAndColor(contact.getNumber(), null);
            contactDrawable.setContactType(1);
            contactDrawable.setScale(1.0f);
            contactDrawable.setOffset(0.0f);
            contactDrawable.setIsCircular(true);
            return contactDrawable;
        } else {
            final int theme = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("keyboard_theme_id", "0"));
            final MenuPrefKeys.ThemeWidgetStyle style
                    = MenuPrefKeys.ThemeWidgetStyle.conversation_item_header_default;
            return res.getDrawable(style.getDrawableRes(theme));
        }
    }
}
