package com.android.blue.messages.sms.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

/**
 * The contact photo of a message sender; a tap opens the contact (or offers to add the number).
 */
public class LocalQuickContactBadge extends QuickContactBadge {

    public LocalQuickContactBadge(Context context) {
        super(context);
    }

    public LocalQuickContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindContactUri(Uri contactUri) {
        assignContactUri(contactUri);
    }

    public void bindContactFromPhone(String phoneNumber, boolean lazyLookup) {
        assignContactFromPhone(phoneNumber, lazyLookup);
    }

    public void setContactUri(Uri contactUri) {
        assignContactUri(contactUri);
    }

    public void setContactPhone(String phoneNumber, boolean lazyLookup) {
        assignContactFromPhone(phoneNumber, lazyLookup);
    }

    public void clearContact() {
        assignContactUri(null);
    }
}
