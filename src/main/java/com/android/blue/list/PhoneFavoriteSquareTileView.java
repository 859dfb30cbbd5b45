/*
 * A favorites tile that sizes itself from its width. Its height is the width times a ratio read
 * from resources, and every child is measured exactly to that full width and height. After
 * inflation it turns off elegant text height on the name and phone-type labels. It also gives the
 * secondary button and push frame the same dark item background.
 */
package com.android.blue.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.contacts.common.list.ContactEntry;

/**
 * A favorite contact tile whose height is a fixed fraction of its width.
 */
public class PhoneFavoriteSquareTileView extends BaseTileView {
    private ImageView secondaryButton;

    /**
     * Read with getFraction using base 1, so a resource of 75% yields 0.75.
     */
    private final float heightRatio;

    public PhoneFavoriteSquareTileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        heightRatio = getResources().getFraction(R.dimen.contact_tile_height_to_width_ratio, 1, 1);
    }

    @Override
    protected int getApproximateImageSize() {
        // Uses the current width, which is 0 before the first layout pass.
        return getWidth();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        final TextView name = findViewById(R.id.contact_tile_name);
        final TextView phoneType = findViewById(R.id.contact_tile_phone_type);
        secondaryButton = findViewById(R.id.contact_tile_secondary_button);
        final View pushFrame = findViewById(R.id.contact_tile_push_state);

        name.setElegantTextHeight(false);
        phoneType.setElegantTextHeight(false);
        secondaryButton.setBackgroundResource(R.drawable.item_background_material_dark);
        pushFrame.setBackgroundResource(R.drawable.item_background_material_dark);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width from the parent is used; the height spec is ignored. For example, width
        // 400 with ratio 0.75 gives height 300, and the cast truncates any fraction.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        // Calculate the expected height based on the ratio
        final int height = (int) (width * heightRatio);

        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            // Each child is forced to the tile's full size, so children overlap as a stack rather
            // than sharing space.
            getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    public ContactEntry getContactEntry() {
        return null;
    }
}
