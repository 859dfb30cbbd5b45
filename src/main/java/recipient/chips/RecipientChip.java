package recipient.chips;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.blue.messages.sms.framework.chips.RecipientEntry;

/**
 * Simple interface to add some common methods to every chip that we're adding to the text view
 */
public interface RecipientChip {
    RecipientEntry getChip();

    void setCustomText(String customText);

    long getId();

    void setSelected(boolean b);

    boolean isSelected();

    String getNormalizedAddress();

    Long getContactKey();

    Rect getBounds();

    /**
     * In both implementations, the value is the trimmed address. Display text is the custom text
     * when set, otherwise the entry's address.
     */
    CharSequence getValue();

    CharSequence getDisplayText();

    long getSortKey();

    void drawChip(Canvas canvas);
}
