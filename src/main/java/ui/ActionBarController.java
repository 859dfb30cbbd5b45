package ui;

import android.animation.ValueAnimator;
import android.os.Bundle;

import com.android.blue.widget.SearchEditTextLayout;

/**
 * Drives the main screen's action bar, which holds the search box: expands and collapses the box,
 * fades it while the dialpad is up and slides the whole bar out of sight during a dialpad search.
 */
public class ActionBarController {

    private static final String KEY_IS_SLID_UP = "key_actionbar_is_slid_up";
    private static final String KEY_IS_FADED_OUT = "key_actionbar_is_faded_out";
    private static final String KEY_IS_EXPANDED = "key_actionbar_is_expanded";

    private static final int SLIDE_DURATION_MS = 200;

    private final Listener listener;
    private final SearchEditTextLayout searchBox;
    private boolean isActionBarSlidUp;

    /**
     * What the controller needs to know about, and do on, the screen that hosts it.
     */
    public interface Listener {
        boolean isSearchActive();

        boolean hasSearchText();

        boolean isDialpadShown();

        int getActionBarHeight();

        void setActionBarHideOffset(int offset);
    }

    public ActionBarController(Listener listener, SearchEditTextLayout searchBox) {
        this.listener = listener;
        this.searchBox = searchBox;
    }

    /**
     * Opens the search box for typing, or closes it again.
     */
    public void setSearchBoxActive(boolean active) {
        if (active) {
            if (!searchBox.isExpanded()) {
                searchBox.expand(true, true);
            }
        } else if (searchBox.isExpanded() && !listener.hasSearchText()) {
            searchBox.collapse(true);
        }
    }

    public void expandSearchBox() {
        if (!searchBox.isExpanded()) {
            searchBox.expand(false, true);
        }
    }

    /**
     * With the dialpad up, a search slides the bar away (the dialpad shows the digits); without a
     * search the box only fades.
     */
    public void onDialpadShown() {
        if (listener.isSearchActive() && listener.hasSearchText()) {
            slideActionBar(true, true);
        } else {
            searchBox.fadeOut();
        }
    }

    public void onSearchUiExited() {
        if (searchBox.isExpanded()) {
            searchBox.collapse(true);
        }
        if (searchBox.isFadedOut()) {
            searchBox.fadeIn();
        }
        slideActionBar(false, false);
    }

    /**
     * Puts the bar back where the current state wants it, e.g. after the screen was recreated.
     */
    public void refresh() {
        if (!listener.isDialpadShown() && searchBox.isFadedOut()) {
            searchBox.fadeIn();
        }
        slideActionBar(isActionBarSlidUp, false);
    }

    public void slideActionBar(boolean slideUp, boolean animate) {
        final int height = listener.getActionBarHeight();
        if (animate && slideUp != isActionBarSlidUp) {
            ValueAnimator animator = slideUp ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
            animator.addUpdateListener(animation -> {
                final float value = (float) animation.getAnimatedValue();
                listener.setActionBarHideOffset((int) (height * value));
            });
            animator.setDuration(SLIDE_DURATION_MS);
            animator.start();
        } else {
            listener.setActionBarHideOffset(slideUp ? height : 0);
        }
        isActionBarSlidUp = slideUp;
    }

    public boolean isActionBarShowing() {
        return !isActionBarSlidUp;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IS_SLID_UP, isActionBarSlidUp);
        outState.putBoolean(KEY_IS_FADED_OUT, searchBox.isFadedOut());
        outState.putBoolean(KEY_IS_EXPANDED, searchBox.isExpanded());
    }

    public void restoreInstanceState(Bundle inState) {
        isActionBarSlidUp = inState.getBoolean(KEY_IS_SLID_UP);
        if (inState.getBoolean(KEY_IS_FADED_OUT)) {
            searchBox.fadeOut();
        }
        if (inState.getBoolean(KEY_IS_EXPANDED)) {
            searchBox.expand(false, false);
        }
    }
}
