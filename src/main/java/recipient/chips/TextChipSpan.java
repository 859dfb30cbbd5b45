/*
 * Acts as an invisible chip: it reports zero width and draws nothing, so the text it covers takes
 * no space and is not shown, while the span still carries recipient data. All recipient properties
 * delegate to a ChipState built from the entry, the same way the drawable chip does. Its bounds
 * are always an empty rectangle at the origin.
 */
package recipient.chips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.android.blue.messages.sms.framework.chips.RecipientEntry;

public class TextChipSpan extends ReplacementSpan implements RecipientChip {
    private final ChipState state;

    public TextChipSpan(RecipientEntry chip) {
        state = new ChipState(chip);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so the line height comes from the surrounding text alone.
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

    }

    @Override
    public RecipientEntry getChip() {
        return state.getChip();
    }

    @Override
    public void setCustomText(String customText) {
        state.setCustomText(customText);
    }

    @Override
    public long getId() {
        return state.getId();
    }

    @Override
    public void setSelected(boolean b) {
        state.setSelected(b);
    }

    @Override
    public boolean isSelected() {
        return state.isSelected();
    }

    @Override
    public String getNormalizedAddress() {
        return state.getNormalizedAddress();
    }

    @Override
    public Long getContactKey() {
        return state.getContactKey();
    }

    @Override
    public Rect getBounds() {
        // A new empty Rect is returned on each call, so changes a caller makes to it do not carry
        // over to later calls.
        return new Rect(0, 0, 0, 0);
    }

    @Override
    public CharSequence getValue() {
        return state.getAddress();
    }

    @Override
    public CharSequence getDisplayText() {
        return state.getDisplayText();
    }

    @Override
    public long getSortKey() {
        return state.getSortKey();
    }

    /**
     * Draws nothing, matching draw above, so the canvas passed in is left unchanged.
     */
    @Override
    public void drawChip(Canvas canvas) {

    }
}
