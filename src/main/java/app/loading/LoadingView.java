package app.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import caller.id.phone.number.block.R;

/**
 * Footer of a paging list: a spinner while the next page loads, else a line telling why nothing
 * more comes (failed, no network, nothing more); a tap on it is the caller's retry.
 */
public class LoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean loading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showLoading();
    }

    public void showLoading() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.load_more_loading);
    }

    public void showLoadFailed() {
        show(R.string.load_failed_retry);
    }

    public void showNoNetwork() {
        show(R.string.net_unavailable);
    }

    public void showNoMoreItems() {
        show(R.string.load_no_more_content);
    }

    public boolean isLoading() {
        return loading;
    }

    private void show(int textRes) {
        loading = false;
        progressBar.setVisibility(View.GONE);
        textView.setText(textRes);
    }
}
