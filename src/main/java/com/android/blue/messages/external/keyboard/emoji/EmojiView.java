/*
 * Hosts a swipeable emoji keyboard: a ViewPager with one page per emoji category, plus a tab strip
 * of category icons. The constructor loads the recent-emoji history and fills emojiArrays and
 * iconDrawables, from either an installed style package or the built-in resources. onFinishInflate
 * then wires up the pager, the adapter and the indicator, and the adapter reads the two lists by
 * page index. Page 0 shows the recent layout, fed by the nested RecentEmojiManager, which queues
 * picks and merges them into a capped history saved as JSON in the default shared preferences on
 * each page selection and each history read. setListenerAndColor needs onFinishInflate to have run
 * first, because it styles the indicator that is found there.
 */
package com.android.blue.messages.external.keyboard.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import caller.id.phone.number.block.R;

import com.android.blue.messages.external.keyboard.AttachmentViewContainer;
import com.android.blue.widget.pageindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.theme.ConfigurationListener;
import app.theme.ThemeResources;
import collection.CollectionUtils;
import indicator.EmojiIconProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class EmojiView extends LinearLayout implements ViewPager.OnPageChangeListener, ConfigurationListener {

    private Context context;
    private AttachmentViewContainer.KeyboardActionListener keyboardActionListener;
    /**
     * Built-in category arrays used when the style package gives no category list; index 0 belongs
     * to the recent page, and the order matches emojiIcons entry for entry.
     */
    final int[] emojiArrayIds = { R.array.emoji_recents, R.array.emoji_faces,
            R.array.emoji_people_add, R.array.emoji_objects,
            R.array.emoji_nature, R.array.emoji_places,
            R.array.emoji_symbols, R.array.emoji_emoticons};

    /**
     * One emoji array per page, so its size is the adapter's page count and page i shows
     * emojiArrays.get(i); loadEmojiSets appends, so each further call adds another full set of
     * pages.
     */
    private List<String[]> emojiArrays = new ArrayList<>();
    /**
     * Tab icons looked up by page index through getIcon; they come from the same source choice as
     * emojiArrays but are counted separately.
     */
    private List<Drawable> iconDrawables = new ArrayList<>();

    /**
     * One manager is shared by every page and by the pager's selection handling, so picks from any
     * page land in the same history.
     */
    private RecentEmojiManager recentManager = null;

    private int emojiColor = 0xFFFFF;

    private Configuration configuration;

    /**
     * Index of the last selected page whose view existed; set to 1 at inflation when there is no
     * history.
     */
    private int currentPage = 0;

    ViewPager viewPager;
    EmojiPagerAdapter pagerAdapter;
    TabPageIndicator tabIndicator;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Created in the constructor because onFinishInflate, which runs after construction, reads
        // its history to choose the starting page.
        recentManager = new RecentEmojiManager(context);

        loadEmojiSets();
    }

    @Override
    public void onConfigurationUpdated(Configuration newConfig) {
        viewPager.getChildAt(1);

        configuration = newConfig;

        // PagerAdapter's default getItemPosition keeps existing pages, so this re-reads the page
        // count but does not rebuild pages already created.
        pagerAdapter.notifyDataSetChanged();
    }

    public void loadEmojiSets() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The style is stored as a string; a missing value means style 2, and a non-numeric value
        // throws NumberFormatException.
        int emojiStyle = Integer.parseInt(prefs.getString("kbd_emoji_style", "2"));

        String packageName = context.getPackageName();
        String categoryName = "emoji_category_name";
        String categoryImage = "emoji_category_icons";

        // Style 0 switches to alternate array names inside this app's package; styles 3, 4 and 6
        // read from a separate style package; style 5 does so only when the stored style version
        // is above 16; styles 1 and 2 and any other value keep this package and the default names.
        switch (emojiStyle) {
            case 0:
                categoryName = "emoji_category_name_six";
                categoryImage = "emoji_category_icons_six";
                break;
            case 1:
                packageName = context.getPackageName();
                break;
            case 2:
                packageName = context.getPackageName();
                break;
            case 3:
                packageName = "com.emojifamily.emoji.keyboard.font.twitteremoji";
                break;
            case 4:
                packageName = "com.emojifamily.emoji.keyboard.style.happyemoji";
                break;
            case 5:
                int emojiOneVersion = prefs.getInt("emoji_one_style_version", 0);

                if (emojiOneVersion > 16) {
                    packageName = "com.emojifamily.emoji.keyboard.style.coloremoji";
                }
                break;
            case 6:
                packageName = "com.emojifamily.emoji.keyboard.style.androidemoji";
                break;
        }

        // A null category list selects the built-in arrays below; a null icon list selects the
        // built-in icons.
        String[] categoryNames = ThemeResources.getThemeStringArray(getContext(),
                packageName, categoryName);
        String[] categoryTabIcons = ThemeResources.getThemeStringArray(getContext(),
                packageName, categoryImage);

        if (categoryNames != null) {
            for (int i = 0; i < categoryNames.length; i++) {
                // Each category name is itself the name of a string array in the same package that
                // holds that page's emoji.
                String[] emojiString = ThemeResources.getThemeStringArray(getContext(),
                        packageName, categoryNames[i]);

                emojiArrays.add(emojiString);
            }
        } else {
            for (int i = 0; i < emojiArrayIds.length; i++) {
                String[] emojiString = getResources().getStringArray(emojiArrayIds[i]);

                emojiArrays.add(emojiString);
            }
        }

        // Icons fall back independently of the categories, so a package may supply categories but
        // not icons, or the reverse.
        if (categoryTabIcons == null) {
            for (int i = 0; i < emojiIcons.length; i++) {
                final Drawable drawable = getResources().getDrawable(emojiIcons[i]);
                iconDrawables.add(drawable);
            }
        } else {
            for (int i = 0; i < categoryTabIcons.length; i++) {
                final Drawable drawable = ThemeResources.getThemeDrawable(getContext(),
                        packageName, categoryTabIcons[i]);
                iconDrawables.add(drawable);
            }
        }
    }

    /**
     * Needs onFinishInflate to have run, because tabIndicator is assigned there. Pages copy the
     * listener and color only when they are instantiated, so pages that already exist keep the
     * earlier values.
     */
    public void setListenerAndColor(AttachmentViewContainer.KeyboardActionListener listener,
             int color) {
        this.keyboardActionListener = listener;
        emojiColor = color;

        tabIndicator.setIndicatorColor(emojiColor);
        tabIndicator.setTabTitleColor(emojiColor);
        tabIndicator.updateTabStyles();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewPager = findViewById(R.id.emoji_pager);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one
        // still stays created.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPersistentDrawingCache(View.PERSISTENT_NO_CACHE);

        pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        tabIndicator.setUseIconIndicator(true);

        // getRecentEmojis flushes queued picks first; when there is no history, the pager opens on
        // page 1, the first category, instead of the empty recent page.
        if (recentManager.getRecentEmojis().isEmpty()) {
            currentPage = 1;
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Merges the emoji picked since the last selection into the history and saves it.
        if (recentManager != null) {
            recentManager.flushPending();
        }

        // Each page carries its position as its view id, set in instantiateItem, so this finds the
        // page only if the pager has created it.
        EmojiPageView page = viewPager.findViewById(i);

        if (page != null) {
            currentPage = i;
        }

        // The recent page is refreshed on each selection so that picks merged just above show up.
        if (i == 0 && page != null) {
            page.updateRecentEmojis();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Keeps a most-recent-first emoji history plus a queue of picks not yet merged; lock guards
     * both deques, and merges happen when a page is selected or the history is read.
     */
    public class RecentEmojiManager {
        private Context context;
        private ArrayDeque<String> recentEmojis = CollectionUtils.newArrayDeque();
        private ArrayDeque<String> pendingEmojis = CollectionUtils.newArrayDeque();
        private final Object lock = new Object();

        public RecentEmojiManager(Context context) {
            super();

            this.context = context.getApplicationContext();

            loadRecent();
        }

        /**
         * Moves an emoji to the front or the back after removing every earlier copy, then trims
         * from the back to 35 entries. Example: [a, b, c] with b inserted first gives [b, a, c]; a
         * 36th distinct entry drops the oldest. Null is ignored.
         */
        private void insertRecent(String emoji, boolean first) {
            if (emoji == null) {
                return;
            }

            synchronized (lock) {
                while (recentEmojis.remove(emoji)) {
                }

                if (first) {
                    recentEmojis.addFirst(emoji);
                } else {
                    recentEmojis.addLast(emoji);
                }

                while (recentEmojis.size() > 35) {
                    recentEmojis.removeLast();
                }
            }
        }

        private void loadRecent() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // An empty or missing value keeps the empty deque; otherwise the whole deque is
            // replaced by the saved JSON list, in saved order.
            String recent = prefs.getString("prefs_recent_emojis", "");

            if (!TextUtils.isEmpty(recent)) {
                Gson gson = new Gson();
                recentEmojis = gson.fromJson(recent,
                        new TypeToken<ArrayDeque<String>>(){}.getType());
            }
        }

        /**
         * Its only caller, flushPending, holds lock while the deque is serialized; apply writes to
         * disk asynchronously.
         */
        private void saveRecent() {
            Gson gson = new Gson();
            String json = gson.toJson(recentEmojis);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString("prefs_recent_emojis", json).apply();
        }

        /**
         * Bypasses the queue and does not save; the change is written at the next flushPending.
         */
        public void addRecentEmoji(String emoji) {
            insertRecent(emoji, true);
        }

        /**
         * Defers the pick, which reaches the history and storage only at the next flushPending; a
         * null entry is queued and later dropped by insertRecent.
         */
        public void queueRecent(String emoji) {
            synchronized (lock) {
                pendingEmojis.addLast(emoji);
            }
        }

        /**
         * Drains the queue in order and puts each entry at the front, so the last one queued ends
         * up first: pending [x, y] yields [y, x, ...]. It saves even when nothing was pending.
         */
        public void flushPending() {
            synchronized (lock) {
                while (!pendingEmojis.isEmpty()) {
                    insertRecent(pendingEmojis.pollFirst(), true);
                }

                saveRecent();
            }
        }

        /**
         * Flushes first so the copy includes queued picks, which means each call also writes
         * preferences.
         */
        public ArrayList<String> getRecentEmojis() {
            flushPending();

            final ArrayList<String> emojis = CollectionUtils.newArrayList();

            for (String emoji : recentEmojis) {
                emojis.add(emoji);
            }

            return emojis;
        }
    }

    /**
     * A view that is notified when its page is destroyed.
     */
    public interface DestroyableView {
        /**
         * Called when the view is removed from the pager.
         */
        void onDestroy();
    }

    /**
     * A simple Adapter to load pages with emojis.
     */
    final class EmojiPagerAdapter extends PagerAdapter implements EmojiIconProvider {

        @Override
        public Drawable getIcon(int index) {
            return iconDrawables.get(index);
        }

        @Override
        public int getIconType(int index) {
            return 0;
        }

        /**
         * Everything instantiateItem returns is a View and gets removed; DestroyableView pages
         * also get onDestroy after removal.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
                if (object instanceof DestroyableView) {
                    ((DestroyableView) object).onDestroy();
                }
            }
        }

        @Override
        public int getCount() {
            return emojiArrays.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return "";
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final LayoutInflater layoutInflater =
                    LayoutInflater.from(container.getContext());
            // Page 0 uses the recent layout with its download view hidden and page type 0; the
            // last page gets type 2 and all others type 1. Example: with 8 arrays, pages 1 to 6
            // are type 1 and page 7 is type 2.
            if (position == 0) {
                final EmojiPageView emojiPageView = (EmojiPageView)layoutInflater.inflate(R.layout.emoji_page_recent, container, false);
                final View view = emojiPageView.findViewById(R.id.download_emoji_view);
                view.setVisibility(View.GONE);

                emojiPageView.setPageType(0);
                emojiPageView.setKeyboardActionListener(keyboardActionListener);
                emojiPageView.setRecentManager(recentManager);
                emojiPageView.setEmojiArray(emojiArrays.get(position));
                // The id equals the position so that onPageSelected can find this page with
                // findViewById.
                emojiPageView.setId(position);
                emojiPageView.setEmojiColor(emojiColor);

                container.addView(emojiPageView);
                return emojiPageView;
            } else {
                final EmojiPageView emojiPageView = (EmojiPageView)layoutInflater.inflate(R.layout.emoji_page, container, false);

                if (position == emojiArrays.size() - 1) {
                    emojiPageView.setPageType(2);
                } else {
                    emojiPageView.setPageType(1);
                }

                emojiPageView.setKeyboardActionListener(keyboardActionListener);
                emojiPageView.setRecentManager(recentManager);
                emojiPageView.setEmojiArray(emojiArrays.get(position));
                emojiPageView.setId(position);
                emojiPageView.setEmojiColor(emojiColor);

                container.addView(emojiPageView);
                return emojiPageView;
            }
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * Fallback tab icons, one for each entry of emojiArrayIds, in the same order.
     */
    private static final int[] emojiIcons = {
            R.drawable.ic_emoji_recent_light,
            R.drawable.ic_emoji_people_light,
            R.drawable.ic_emoji_people_light,
            R.drawable.ic_emoji_objects_light,
            R.drawable.ic_emoji_nature_light,
            R.drawable.ic_emoji_places_light,
            R.drawable.ic_emoji_symbols_light,
            R.drawable.ic_emoji_text_light
    };
}
