// Stand-in for the unserved swipe-menu list library: a row that holds the adapter's view on top
// of its swipe menu; sliding the row left by the menu's width reveals the menu.
package swipemenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeItemLayout extends FrameLayout {
    public interface OnActionClickListener {
        void onActionClick(SwipeItemLayout layout, SwipeActionMenu menu, int index);
    }

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeActionMenu menu;
    private int position;
    private boolean open;

    public SwipeItemLayout(View contentView, SwipeActionMenu menu, final OnActionClickListener listener) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        Context context = contentView.getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getActions().size(); i++) {
            final int index = i;
            SwipeAction action = menu.getAction(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(action.getBackground());
            if (action.getIcon() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(action.getIcon());
                button.addView(icon);
            }
            if (!TextUtils.isEmpty(action.getTitle())) {
                TextView title = new TextView(context);
                title.setText(action.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.getTitleSize());
                title.setTextColor(action.getTitleColor());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(v -> {
                if (listener != null && open) {
                    listener.onActionClick(SwipeItemLayout.this, SwipeItemLayout.this.menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(action.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuView.setVisibility(INVISIBLE);
    }

    public View getContentView() {
        return contentView;
    }

    public View getMenuView() {
        return menuView;
    }

    public SwipeActionMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMenuWidth() {
        int width = 0;
        for (SwipeAction a : menu.getActions()) {
            width += a.getWidth();
        }
        return width;
    }

    public boolean isOpen() {
        return open;
    }

    /** Follows a finger moved dx pixels (negative: left) from where the swipe began. */
    public void swipe(float dx) {
        float x = Math.max(-getMenuWidth(), Math.min(0, dx + (open ? -getMenuWidth() : 0)));
        menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        contentView.setTranslationX(x);
    }

    /** Ends a swipe: open when the row slid past half of the menu, closed otherwise. */
    public void settle() {
        if (-contentView.getTranslationX() > getMenuWidth() / 2f) {
            open();
        } else {
            close();
        }
    }

    public void open() {
        open = true;
        menuView.setVisibility(VISIBLE);
        contentView.setTranslationX(-getMenuWidth());
    }

    public void close() {
        open = false;
        contentView.setTranslationX(0);
        menuView.setVisibility(INVISIBLE);
    }
}
