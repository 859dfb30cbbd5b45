/*
 * Holds a snapshot of a RecipientEntry that both chip spans delegate to. Identity fields are
 * copied once at construction, while the selection flag and an optional custom text can change
 * later. The display text prefers the custom text and falls back to the entry's address.
 */
package recipient.chips;

import android.text.TextUtils;

import com.android.blue.messages.sms.framework.chips.RecipientEntry;

class ChipState {
    private final CharSequence displayName;
    // Temporary text shown in the chip area in place of the address, if set
    private CharSequence customText;
    private final CharSequence address;
    private boolean selected;
    private final long id;
    private final Long contactKey;
    private final String normalizedAddress;
    private final long sortKey;
    private final RecipientEntry chip;

    public ChipState(RecipientEntry builder) {
        selected = false;
        displayName = builder.getDisplayName();
        // Trimmed here, so getAddress and toString show no surrounding spaces, whereas
        // getDisplayText falls back to the entry's untrimmed address.
        address = builder.getAddress().trim();
        id = builder.getId();
        contactKey = builder.getContactKey();
        normalizedAddress = builder.getNormalizedAddress();
        sortKey = builder.getSortKey();
        chip = builder;
    }

    public long getId() {
        return id;
    }

    public long getSortKey() {
        return sortKey;
    }

    public Long getContactKey() {
        return contactKey;
    }

    public RecipientEntry getChip() {
        return chip;
    }

    public String getNormalizedAddress() {
        return normalizedAddress;
    }

    public CharSequence getDisplayText() {
        // With customText null or empty, this returns the entry's address as it is, for example "
        // 555 " with its spaces.
        return (!TextUtils.isEmpty(customText) ? customText : chip.getAddress());
    }

    public CharSequence getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Non-empty text is trimmed, so whitespace-only input becomes empty and the display again
     * falls back to the address; null or empty is stored unchanged.
     */
    public void setCustomText(String customText) {
        if (!TextUtils.isEmpty(customText)) {
            this.customText = customText.trim();
        } else {
            this.customText = customText;
        }
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public String toString() {
        // Produces the form Name <address>, using the trimmed address.
        return displayName + " <" + address + ">";
    }
}
