/*
 * Stand-in for the unserved AOSP contacts-common library: one row of a contact list (optional letter
 * header, photo, name, a data line). Only the members its callers use.
 */
package com.android.contacts.common.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

public class ContactListItemView extends LinearLayout {

    public enum PhotoPosition { LEFT, RIGHT }

    private final TextView headerView;
    private final LinearLayout row;
    private final QuickContactBadge photoView;
    private final TextView nameView;
    private final TextView dataView;
    private PhotoPosition photoPosition = PhotoPosition.LEFT;
    private boolean adjustSelectionBounds = true;

    public ContactListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int photoSize = (int) (40 * density);

        headerView = new TextView(context);
        headerView.setPadding(pad, pad / 2, pad, 0);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        photoView = new QuickContactBadge(context);
        photoView.setScaleType(QuickContactBadge.ScaleType.CENTER_CROP);
        row.addView(photoView, new LayoutParams(photoSize, photoSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setSingleLine(true);
        dataView = new TextView(context);
        dataView.setSingleLine(true);
        dataView.setVisibility(GONE);
        texts.addView(nameView);
        texts.addView(dataView);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Shows a letter header above the row; null or empty hides it. */
    public void setSectionHeader(String title) {
        headerView.setText(title);
        headerView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public String getSectionHeader() {
        return headerView.getVisibility() == VISIBLE ? headerView.getText().toString() : null;
    }

    public void setDisplayName(CharSequence name) {
        nameView.setText(name);
    }

    public TextView getNameTextView() {
        return nameView;
    }

    /** The second line (a phone number); null or empty hides it. */
    public void setPhoneNumber(CharSequence text) {
        dataView.setText(text);
        dataView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public TextView getDataView() {
        return dataView;
    }

    public QuickContactBadge getPhotoView() {
        return photoView;
    }

    /** Shows an icon instead of a contact photo (search shortcut rows). */
    public void setDrawableResource(int drawableResId) {
        photoView.assignContactUri(null);
        photoView.setImageResource(drawableResId);
        photoView.setVisibility(drawableResId == 0 ? INVISIBLE : VISIBLE);
    }

    public void setPhotoPosition(PhotoPosition position) {
        if (position == null || position == photoPosition) {
            return;
        }
        photoPosition = position;
        row.removeView(photoView);
        row.addView(photoView, position == PhotoPosition.LEFT ? 0 : row.getChildCount(),
                new LayoutParams(photoView.getLayoutParams()));
    }

    public PhotoPosition getPhotoPosition() {
        return photoPosition;
    }

    /** When true, the pressed state covers the row only, not its header. */
    public void setAdjustSelectionBoundsEnabled(boolean enabled) {
        adjustSelectionBounds = enabled;
    }

    public boolean isAdjustSelectionBoundsEnabled() {
        return adjustSelectionBounds;
    }
}
