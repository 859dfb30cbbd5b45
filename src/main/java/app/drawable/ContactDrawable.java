package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A contact avatar with no photo: a tile in a colour chosen from the contact's identifier, with the
 * first letter of its display text on it (nothing for a text that starts with no letter).
 */
public class ContactDrawable extends Drawable {

    private static final int[] TILE_COLORS = {
            0xFFDB4437, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF4285F4,
            0xFF039BE5, 0xFF0097A7, 0xFF009688, 0xFF0F9D58, 0xFF689F38, 0xFFEF6C00};
    private static final int DEFAULT_COLOR = 0xFF607D8B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String letter;
    private int color = DEFAULT_COLOR;
    private int contactType;
    private float scale = 1.0f;
    private float offset = 0.0f;
    private boolean circular;
    private int alpha = 0xFF;

    public ContactDrawable(Context context, Resources res) {
        paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The letter comes from {@code displayText}; the colour from {@code identifier}, else from the text. */
    public void setLetterAndColor(String displayText, String identifier) {
        letter = null;
        if (!TextUtils.isEmpty(displayText) && Character.isLetter(displayText.charAt(0))) {
            letter = String.valueOf(Character.toUpperCase(displayText.charAt(0)));
        }
        String key = !TextUtils.isEmpty(identifier) ? identifier : displayText;
        color = TextUtils.isEmpty(key) ? DEFAULT_COLOR
                : TILE_COLORS[Math.abs(key.hashCode() % TILE_COLORS.length)];
        invalidateSelf();
    }

    public void setContactType(int type) {
        contactType = type;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setIsCircular(boolean circular) {
        this.circular = circular;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha(alpha);
        if (circular) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
        if (letter != null) {
            int size = Math.min(bounds.width(), bounds.height());
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(alpha);
            paint.setTextSize(scale * size * 0.6f);
            paint.getTextBounds(letter, 0, 1, textBounds);
            canvas.drawText(letter, bounds.centerX(),
                    bounds.centerY() + offset * bounds.height() + textBounds.height() / 2f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return circular ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }
}
