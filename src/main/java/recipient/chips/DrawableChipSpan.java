/*
 * Renders a recipient in text as a drawable chip, using the padded layout of PaddedDrawableSpan.
 * Every recipient property is delegated to a ChipState built from the entry. getValue returns the
 * trimmed address, while getDisplayText may return custom text instead. Sizing, centering and
 * getBounds all read the same drawable bounds.
 */
package recipient.chips;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.blue.messages.sms.framework.chips.RecipientEntry;

public class DrawableChipSpan extends PaddedDrawableSpan implements RecipientChip {
    private final ChipState state;

    public DrawableChipSpan(Drawable drawable, RecipientEntry recipientEntry) {
        super(drawable);
        state = new ChipState(recipientEntry);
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
        // Widens the parent's protected getBounds to public for RecipientChip; it returns the
        // drawable's own bounds.
        return super.getBounds();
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

    @Override
    public void drawChip(Canvas canvas) {
        // Unlike draw, this applies no translation, so the drawable lands at its bounds on the
        // canvas exactly as given.
        drawable.draw(canvas);
    }

    @Override
    public String toString(){
        return state.toString();
    }
}
