package fab;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Positions, shows and hides the main screen's floating action button and swaps its icon.
 */
public class FloatingActionButtonController {

    public static final int ALIGN_MIDDLE = 0;
    public static final int ALIGN_QUARTER_END = 1;
    public static final int ALIGN_END = 2;

    private static final int SCALE_DURATION_MS = 266;

    private final View container;
    private final ImageView fab;
    private int screenWidth;

    public FloatingActionButtonController(Activity activity, View container, ImageView fab) {
        this.container = container;
        this.fab = fab;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Moves the button horizontally: centred (0), a quarter of the screen towards the end (1), or
     * to the end edge (2). The layout places it in the middle.
     */
    public void align(int mode, boolean animate) {
        float offset;
        switch (mode) {
            case ALIGN_QUARTER_END:
                offset = screenWidth / 4f;
                break;
            case ALIGN_END:
                offset = screenWidth / 2f - container.getWidth() / 2f;
                break;
            case ALIGN_MIDDLE:
            default:
                offset = 0;
                break;
        }
        if (container.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            offset = -offset;
        }
        if (animate) {
            container.animate().translationX(offset).start();
        } else {
            container.setTranslationX(offset);
        }
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void changeIcon(Drawable icon, String description) {
        if (fab.getDrawable() != icon || !description.equals(fab.getContentDescription())) {
            fab.setImageDrawable(icon);
            fab.setContentDescription(description);
        }
    }

    /**
     * Grows the button from nothing after delayMs; the button is made visible first.
     */
    public void scaleIn(int delayMs) {
        setVisible(true);
        container.setScaleX(0f);
        container.setScaleY(0f);
        container.animate().scaleX(1f).scaleY(1f).setStartDelay(delayMs)
                .setDuration(SCALE_DURATION_MS).setInterpolator(new DecelerateInterpolator()).start();
    }

    public void scaleOut() {
        container.animate().scaleX(0f).scaleY(0f).setStartDelay(0)
                .setDuration(SCALE_DURATION_MS).setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> {
                    // Hidden at full size, so a later setVisible(true) shows the whole button.
                    setVisible(false);
                    container.setScaleX(1f);
                    container.setScaleY(1f);
                }).start();
    }
}
