/*
 * Shows a paged grid of downloadable themes that are not yet installed, fed by a cached JSON list
 * and refreshed from a server through a main-thread handler. Startup posts message 0, which
 * renders any cached list and then asks the server for a hash. A hash that differs from a
 * previously stored one triggers a full list fetch, and the new hash is saved only after that list
 * arrives, parses and is cached. Network callbacks only post result codes to the handler, so
 * parsing, view updates and preference writes happen on the UI thread. The grid reveals 15 themes
 * per page, and parsing, paging and error handling all share one page counter.
 */
package app.theme.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.OnlineThemeFromServer;
import com.android.blue.commons.theme.OnlineThemeInfo;
import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.theme.ThemeDetailsActivity;
import com.android.blue.widget.PagingGridView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import common.Analytics;
import app.loading.LoadingView;
import toast.ToastUtils;
import app.util3.AppUtils;
import app.util3.PrefUtils;

/**
 * Clicking a grid cell opens the details screen for the theme at that position in visibleThemes.
 */
public class OnlineThemeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PagingGridView gridView;
    private ProgressBar progressBar;
    private LinearLayout failLayout; // view for showing the load fail message
    private Activity activity;

    /**
     * Full filtered list from the last successful parse; visibleThemes holds its first page*15
     * entries and is the list the adapter actually shows.
     */
    private List<OnlineThemeInfo> themes = new ArrayList<>();
    private List<OnlineThemeInfo> visibleThemes = new ArrayList<>();
    /**
     * Created in onActivityCreated over visibleThemes, so changing that list and notifying the
     * adapter is how the grid is refreshed.
     */
    private OnlineThemeAdapter themeAdapter;
    /**
     * Number of 15-item pages revealed, starting at 1; handleLoadError checks it to pick the
     * full-screen failure view (page 1) or the footer error (later pages).
     */
    private int page = 1;
    /**
     * Last orientation handled by onConfigurationChanged, which compares against it to skip
     * relayout when the orientation has not changed.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created by whichever fetch runs first and then shared by both fetch methods.
     */
    private AsyncHttpClient httpClient;
    public String url;
    /**
     * Holds the hash endpoint URL from the arguments, not a hash value; fetchThemeHash requests
     * it.
     */
    private String hash;
    /**
     * Hash received from the server but not yet saved; case 5 writes it to preferences only after
     * the matching list is cached, and showThemes clears it on a parse failure so that list is not
     * marked current.
     */
    private String pendingHash;

    // 0: load cached themes, 1: fetch hash, 2: fetch themes, 4: load failed, 5: themes received, 6: hash received
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // With a cached list, the cache is shown at once and only the hash is checked;
                // with no cache, both the list and the hash are requested, and the hash then gets
                // stored directly in case 6.
                case 0:
                    String data = PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString("pref_online_theme_info_cache", "");
                    if (!TextUtils.isEmpty(data)) {
                        showThemes(data);
                        this.sendEmptyMessage(1);
                    } else {
                        this.sendEmptyMessage(2);
                        this.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    fetchThemeHash();
                    break;
                case 2:
                    fetchThemes();
                    break;
                case 4:
                    handleLoadError();
                    break;
                // The raw reply is cached before parsing; if showThemes finds it malformed it
                // removes the cache again and clears pendingHash, so the check below commits a
                // hash only for a list that parsed.
                case 5:
                    String s = msg.obj.toString();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("pref_online_theme_info_cache", s).apply();
                    showThemes(s);
                    if (pendingHash != null) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putString("pref_online_themes_hash_code", pendingHash).apply();
                        pendingHash = null;
                    }
                    break;
                // Example: stored "a", server "b" sets pendingHash to "b" and refetches the list;
                // nothing stored saves "b" at once with no refetch; equal hashes do nothing.
                case 6:
                    String s1 = msg.obj.toString();
                    String data1 = PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString("pref_online_themes_hash_code", "");
                    if (!s1.equals(data1)) {
                        if (!TextUtils.isEmpty(data1)) {
                            pendingHash = s1;
                            this.sendEmptyMessage(2);
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putString("pref_online_themes_hash_code", s1).apply();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * On a theme-change broadcast with a package name, replays message 0 so the cached list is
     * re-filtered against installed themes, then redraws current cells. It does nothing until a
     * list has been shown once.
     */
    private BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.blue_THEME_CHANGED".equals(intent.getAction())) {
                String pkg = intent.getStringExtra("theme_pkg");
                if (!TextUtils.isEmpty(pkg) && !themes.isEmpty()) {
                    handler.sendEmptyMessage(0);

                    if (themeAdapter != null && themeAdapter.getCount() > 0) {
                        themeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    public OnlineThemeFragment() {
    }

    /**
     * Finds the views, makes the progress bar the grid's empty view until showLoadFailed replaces
     * it with failLayout, and posts message 0 to start loading.
     */
    private void initViews(View view) {
        slideHintView = view.findViewById(R.id.iv_themes_slid_top_bottom);
        progressBar = (ProgressBar) view.findViewById(caller.id.phone.number.block.R.id.progressBar);
        failLayout = (LinearLayout) view.findViewById(R.id.loading_fail);
        gridView = (PagingGridView) view.findViewById(R.id.themes_online);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setEmptyView(progressBar);
        progressBar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(0);

        int column = getResources().getInteger(R.integer.theme_gridview_column);
        gridView.setNumColumns(column);
    }

    /**
     * Parses the JSON reply, keeps only themes whose package is not installed, replaces themes,
     * adjusts paging and refreshes the visible slice. It returns early when the fragment is not
     * added, since it needs resources and preferences.
     */
    private void showThemes(String themesInfo) {
        try {
            if (!isAdded()) {
                return;
            }

            List<OnlineThemeInfo> filterThemes = new ArrayList<>();
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<OnlineThemeFromServer>() {
                }.getType();
                OnlineThemeFromServer fromServer = gson.fromJson(themesInfo, listType);

                // A reply that parses to null or has no themes array goes through the same cleanup
                // path as malformed JSON.
                if (fromServer == null || fromServer.themes == null) {
                    throw new JsonSyntaxException("no themes in the reply");
                }

                List<OnlineThemeInfo> parseThemes = new ArrayList<>();
                Collections.addAll(parseThemes, fromServer.themes);

                for (OnlineThemeInfo themeInfo : parseThemes) {
                    if (!ThemeManager.getsInstance(activity).isInstalled(themeInfo.package_name)) {
                        filterThemes.add(themeInfo);
                    }
                }
            } catch (JsonSyntaxException exception) {
                Log.w("OnlineThemeFragment", "Exception happens when getting online theme information from gson.");
                // On a bad reply, the unconfirmed hash and the cached text are dropped so the next
                // start refetches; the error view appears only if no list is already on screen.
                pendingHash = null;
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .remove("pref_online_theme_info_cache").apply();
                if (themes.isEmpty()) {
                    handleLoadError();
                }
                return;
            }

            // The adapter is attached on the first successful parse; until then the grid shows its
            // empty view.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(themeAdapter);
            }
            themes.clear();
            themes.addAll(filterThemes);

            // Example: 20 themes on page 2 gives 30 > 20, so page falls back to 1 and loading more
            // stops; 45 themes on page 2 gives 30 > 45 false, so more pages stay available.
            if (page * 15 > filterThemes.size()) {
                if (page > 1) {
                    page--;
                }
                gridView.setHasMoreItems(false);
            } else {
                gridView.setHasMoreItems(true);
            }

            // When every theme is already installed, the failure layout is reused with a
            // no-more-content message.
            if (themes.size() == 0) {
                showLoadFailed();
                ((TextView) failLayout.findViewById(R.id.load_fail_text)).
                        setText(getResources().getString(R.string.load_no_more_content));
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The swipe hint is shown while PrefUtils reports it enabled; tapping it hides it and
            // stores false so it stays hidden on later visits.
            if (PrefUtils.isSlidTopBottom(preferences, true)) {
                slideHintView.setVisibility(View.VISIBLE);
            }
            slideHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentVisibility = slideHintView.getVisibility();
                    if (currentVisibility == View.VISIBLE) {
                        slideHintView.setVisibility(View.GONE);
                        PrefUtils.setSlidTopBottom(PreferenceManager.getDefaultSharedPreferences(activity), false);
                    }
                }
            });


            refreshVisibleThemes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swipe hint view found in initViews and shown or hidden by showThemes.
     */
    private View slideHintView;


    /***
     * shows the themes of all pages loaded so far
     */
    private void refreshVisibleThemes() {
        // Example: 40 themes on page 2 shows the first 30; with 15 or fewer themes all are shown
        // whatever the page. The clamp keeps subList in range when page*15 exceeds the size.
        int toShowCount = page * 15;
        if (themes.size() > 15) {
            List<OnlineThemeInfo> partialThemes = themes.subList(0, AppUtils.clamp(toShowCount, 0, themes.size()));
            visibleThemes.clear();
            visibleThemes.addAll(partialThemes);
        } else {
            visibleThemes.clear();
            visibleThemes.addAll(themes);
        }
        themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***
     * @param url the url to load json data
     * @param hashUrl the url to load the hash of the json data
     * @return OnlineThemeFragment with both urls as arguments.
     */
    public static OnlineThemeFragment newInstance(String url, String hashUrl) {

        OnlineThemeFragment onlineFragment = new OnlineThemeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("HASH", hashUrl);

        onlineFragment.setArguments(bundle);

        return onlineFragment;
    }

    /**
     * Called from onCreate and paired with unregisterThemeReceiver in onDestroy, so the receiver
     * covers the fragment's whole lifetime rather than only the time its view exists.
     */
    private void registerThemeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.blue_THEME_CHANGED");
        // From Android 14 a receiver of the app's own broadcast must say it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(themeChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(themeChangeReceiver, intentFilter);
        }
    }

    /**
     * Used when a later page fails: the grid footer shows a failure or no-network state, and a tap
     * while idle and online refetches the whole list.
     */
    private void setupLoadingView() {
        final LoadingView loadingView = gridView.getLoadingView();
        if (AppUtils.isNetworkConnected(activity)) {
            loadingView.showLoadFailed();
        } else {
            loadingView.showNoNetwork();
        }
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingView.isLoading()) {
                    if (AppUtils.isNetworkConnected(activity)) {
                        loadingView.showLoading();
                        handler.sendEmptyMessage(2);
                    } else {
                        ToastUtils.makeText(activity, R.string.net_unavailable, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Nulls the field after unregistering so a second call does nothing instead of throwing for a
     * receiver that is no longer registered.
     */
    private void unregisterThemeReceiver() {
        if (themeChangeReceiver != null) {
            activity.unregisterReceiver(themeChangeReceiver);
            themeChangeReceiver = null;
        }
    }

    /***
     * shows the first themes up to the given count
     *
     * @param availableThemes number of themes to show
     */
    private void showPartialThemes(int availableThemes) {

        // availableThemes must not exceed themes.size() or subList throws; unlike
        // refreshVisibleThemes this leaves page unchanged.
        List<OnlineThemeInfo> partialThemes = this.themes.subList(0, availableThemes);

        this.visibleThemes.clear();
        this.visibleThemes.addAll(partialThemes);

        themeAdapter.notifyDataSetChanged();
    }

    /***
     * send request to themes server
     */
    public void fetchThemes() {
        // request themes from server
        if (httpClient == null) {
            httpClient = new AsyncHttpClient(false, 80, 443);
        }
        // The 7-second timeout is applied again on every call, so it also covers a client created
        // by fetchThemeHash.
        httpClient.setTimeout(7000);

        // Failure becomes message 4 and the body becomes message 5, decoded with the platform
        // default charset.
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = new String(responseBody);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Requests the hash endpoint; failures and empty bodies are ignored, so the current list stays
     * and no error is shown. A non-empty body is posted as message 6 for comparison.
     */
    public void fetchThemeHash() {
        try {
            if (httpClient == null) {
                httpClient = new AsyncHttpClient(false, 80, 443);
            }
            httpClient.setTimeout(7000);

            httpClient.get(hash, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null || responseBody.length == 0) {
                        return;
                    }

                    Message message = handler.obtainMessage();
                    message.what = 6;
                    message.obj = new String(responseBody);
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * to show the load fail info to users
     */
    public void showLoadFailed() {
        // Replaces the spinner with failLayout as the grid's empty view; tapping it while online
        // refetches the list and brings the spinner back, while offline it only shows a toast.
        failLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        gridView.setEmptyView(failLayout);

        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkConnected(activity)) {

                    handler.sendEmptyMessage(2);

                    gridView.setEmptyView(progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.makeText(activity, R.string.net_unavailable, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A failure on page 1 uses the full-screen failure view; on later pages the grid stays and the
     * error goes into its footer.
     */
    public void handleLoadError() {
        if (page == 1) {
            showLoadFailed();
        } else {
            setupLoadingView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter reads visibleThemes directly, so refreshVisibleThemes and showPartialThemes
        // update the grid by changing that list.
        themeAdapter = new OnlineThemeAdapter(activity, visibleThemes);

        gridView.setOnItemClickListener(this);
        gridView.setHasMoreItems(true);
        // Reveals more of the list already downloaded and makes no request. Example: 40 themes on
        // page 2 gives 45 > 40 and 40 > 30, so all 40 are shown and the footer reports no more;
        // with 50 themes, page becomes 3 and 45 are shown.
        gridView.setPagingableListener(new PagingGridView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                int nextPageTotal = (page + 1) * 15;

                if (nextPageTotal > themes.size()) {

                    if (themes.size() > 15 * (page)) {
                        showPartialThemes(themes.size());
                        gridView.getLoadingView().showNoMoreItems();
                    } else {
                        gridView.getLoadingView().showNoMoreItems();
                    }
                } else {
                    page++;
                    refreshVisibleThemes();
                    gridView.setHasMoreItems(true);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Reapplies the failLayout position for the new orientation, the same way onCreateView does,
     * and reloads the column count from resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            // Portrait uses a top margin of 114 and a text margin of 32, both scaled by density;
            // landscape centres the layout and uses a text margin of 18.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(114F, activity.getApplicationContext()), 0, 0);
                failLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(32F, activity.getApplicationContext()), 0, 0);
                failLayout.findViewById(R.id.load_fail_text).setLayoutParams(textParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                failLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(18F, activity.getApplicationContext()), 0, 0);
                failLayout.findViewById(R.id.load_fail_text).setLayoutParams(textParams);
            }

            if (gridView != null && themeAdapter != null) {
                int column = getResources().getInteger(R.integer.theme_gridview_column);
                gridView.setNumColumns(column);
                themeAdapter.notifyDataSetChanged();
            }

            orientation = newConfig.orientation;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list and hash endpoints arrive only through the newInstance arguments; without
        // arguments both stay null.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("URL");
            hash = args.getString("HASH");
        }

        registerThemeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_theme, container, false);
        initViews(view);

        // Applies the same orientation-dependent failLayout layout as onConfigurationChanged,
        // once, from the current configuration.
        Resources resources = activity.getApplicationContext().getResources();
        int configuration = resources.getConfiguration().orientation;
        if (configuration == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(114F, activity.getApplicationContext()), 0, 0);
            failLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(32F, activity.getApplicationContext()), 0, 0);
            failLayout.findViewById(R.id.load_fail_text).setLayoutParams(textParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            failLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, (int) AppUtils.scaleByDensityDpi(18F, activity.getApplicationContext()), 0, 0);
            failLayout.findViewById(R.id.load_fail_text).setLayoutParams(textParams);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Empties both lists, detaches the adapter, unregisters the receiver and drops queued
        // handler messages, so no pending result is handled after destruction.
        if (themes != null && !themes.isEmpty()) {
            themes.clear();
        }

        if (visibleThemes != null && !visibleThemes.isEmpty()) {
            visibleThemes.clear();
        }

        gridView.setAdapter(null);
        unregisterThemeReceiver();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);

            // Clicks past the end of visibleThemes are ignored; a valid click logs an analytics
            // event with the package name before opening the details screen.
            if (position < visibleThemes.size()) {
                Bundle bundle = new Bundle();
                bundle.putString("theme_packagename", visibleThemes.get(position).package_name);
                Analytics.logEvent(activity, "theme_clicked", bundle);

                intent.putExtra("title", visibleThemes.get(position).title);
                intent.putExtra("url", visibleThemes.get(position).url);
                intent.putExtra("package_name", visibleThemes.get(position).package_name);
                startFragmentActivity(this, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Drops queued handler work when the fragment stops; responses that arrive later are still
        // posted.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }




    /**
     * Starts the intent from the given fragment and ignores a null intent; the log line only
     * records the call.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
