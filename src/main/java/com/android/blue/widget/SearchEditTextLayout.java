package com.android.blue.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import caller.id.phone.number.block.R;

import app.util3.UiUtils;

/**
 * The search box in the main screen's action bar. Collapsed it shows the magnifier, the "search"
 * hint, the voice and menu buttons; expanded it shows a back button, the search field and a clear
 * button.
 */
public class SearchEditTextLayout extends FrameLayout {

    private static final float FADED_ALPHA = 0f;

    private OnKeyListener preImeKeyListener;
    private Callback callback;

    private View collapsed;
    private View expanded;
    private EditText searchView;
    private View clearButton;

    private boolean isExpanded;
    private boolean isFadedOut;

    public interface Callback {
        void onSearchViewClicked();

        void onBackButtonClicked();
    }

    public SearchEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreImeKeyListener(OnKeyListener listener) {
        preImeKeyListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collapsed = findViewById(R.id.search_box_collapsed);
        expanded = findViewById(R.id.search_box_expanded);
        searchView = findViewById(R.id.search_view);
        clearButton = findViewById(R.id.search_close_button);

        searchView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSearchViewClicked();
            }
        });
        findViewById(R.id.search_back_button).setOnClickListener(v -> {
            if (callback != null) {
                callback.onBackButtonClicked();
            }
        });
        clearButton.setOnClickListener(v -> searchView.setText(null));
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (preImeKeyListener != null && preImeKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Shows the search field in place of the collapsed box; with requestFocus the field gets the
     * focus and the keyboard.
     */
    public void expand(boolean animate, boolean requestFocus) {
        collapsed.setVisibility(View.GONE);
        expanded.setVisibility(View.VISIBLE);
        if (animate) {
            expanded.setAlpha(0f);
            expanded.animate().alpha(1f).start();
        }
        isExpanded = true;
        if (requestFocus) {
            searchView.requestFocus();
            UiUtils.showKeyboard(searchView);
        }
    }

    public void collapse(boolean animate) {
        expanded.setVisibility(View.GONE);
        collapsed.setVisibility(View.VISIBLE);
        if (animate) {
            collapsed.setAlpha(0f);
            collapsed.animate().alpha(1f).start();
        }
        isExpanded = false;
        if (TextUtils.isEmpty(searchView.getText())) {
            searchView.clearFocus();
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void fadeOut() {
        setAlpha(FADED_ALPHA);
        setVisibility(View.INVISIBLE);
        isFadedOut = true;
    }

    public void fadeIn() {
        setVisibility(View.VISIBLE);
        animate().alpha(1f).start();
        isFadedOut = false;
    }

    public boolean isFadedOut() {
        return isFadedOut;
    }
}
