package tabs;

import android.graphics.drawable.Drawable;

/**
 * A pager adapter that gives its tab strip an icon (and a tint, 0 for none) per page instead of a title.
 */
public interface TabIconProvider {
    Drawable getTabIcon(int position);

    int getTabIconTint(int position);
}
