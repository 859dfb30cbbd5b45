/*
 * Lays out a drawable as a replacement for a run of text. getSize reports the right edge of the
 * drawable's bounds as the width. When font metrics are supplied, it also enlarges them so the
 * line is tall enough for the drawable plus padding. draw then centers the drawable vertically
 * between the line's top and bottom.
 */
package recipient.chips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class PaddedDrawableSpan extends ReplacementSpan {
    protected Drawable drawable;
    // Extra vertical padding around the drawable
    private float padding;
    private final Paint paint = new Paint();

    public PaddedDrawableSpan(Drawable d) {
        drawable = d;
    }

    private void adjustFontMetrics(Paint.FontMetricsInt fm, Paint paint) {
        // Copies the caller's paint into the span's own Paint, whose metrics then overwrite fm.
        this.paint.set(paint);
        if (fm != null) {
            this.paint.getFontMetricsInt(fm);
            Rect dBounds = getBounds();

            int fontHeight = fm.descent - fm.ascent;
            //Account for padding
            int paddingHeight = (int) padding / 2;
            // Example: ascent -20 and descent 5 give fontHeight 25; with top -22, bottom 6, a
            // drawable bottom of 45 and padding 10, ascent becomes min(-22, -32) - 5 = -37 and
            // descent becomes max(6, 16) + 5 = 21.
            int ascent = Math.min(fm.top, ((fontHeight - dBounds.bottom) / 2) + fm.top);
            fm.ascent = ascent - paddingHeight;
            int descent = Math.max(fm.bottom, ((dBounds.bottom - fontHeight) / 2) + fm.bottom);
            fm.descent = descent + paddingHeight;
            // top and bottom are set equal to the padded ascent and descent so the whole line
            // reserves the enlarged height.
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        canvas.save();
        // Center the drawable vertically between top and bottom
        int transY = (bottom - drawable.getBounds().bottom + top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    protected Rect getBounds() {
        return drawable.getBounds();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        adjustFontMetrics(fm, paint);
        // The width is the right edge of the bounds, which equals the drawable's width when its
        // bounds start at x 0.
        return getBounds().right;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }
}
