/*
 * Shows the themes installed on the device in a grid. Tapping a theme applies it, and
 * long-pressing a deletable one uninstalls its package. One LinkedHashMap is shared by the
 * fragment and its adapter. The background load and the uninstall result both refill that map in
 * place, and onDestroy empties it; then the adapter redraws. Each resume starts a fresh load task
 * and each pause cancels it. Applying a theme stores the choice in the default shared preferences
 * and restarts the app. A theme-changed broadcast, received from onCreate to onDestroy, also
 * restarts the app.
 */
package app.theme.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.LocalThemeInfo;
import com.android.blue.commons.theme.ThemeManager;

import java.util.LinkedHashMap;

import common.Analytics;
import app.util3.AppUtils;

public class LocalThemeFragment extends Fragment {

    /**
     * Kept in insertion order. The adapter gets this same instance in onAttach, so code that
     * refreshes the list clears and refills it rather than assigning a new map.
     */
    private LinkedHashMap<String, LocalThemeInfo> themes = new LinkedHashMap();
    private Activity activity;
    private   LocalThemeAdapter adapter;
    /**
     * Name of the applied theme, read from the theme_name preference with Default as the fallback.
     * It decides which cell shows the selected indicator and which cell ignores taps and long
     * presses.
     */
    private   String selectedThemeName;
    /**
     * Last orientation seen, so onConfigurationChanged recomputes the column count only when the
     * orientation really changes.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    LoadLocalThemesTask loadTask;
    GridView gridView;

        /**
         * Saves the tapped theme under theme_pkg and theme_name and updates selectedThemeName so
         * the indicator moves. It then logs the change and restarts the app. The position is a
         * grid position resolved through the adapter, not a map index.
         */
        private void applyTheme(int position) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("theme_pkg", ((LocalThemeInfo) this.adapter.getItem(position)).getPkg()).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("theme_name", ((LocalThemeInfo) this.adapter.getItem(position)).getName()).apply();
            this.selectedThemeName = ((LocalThemeInfo) this.adapter.getItem(position)).getName();
            // The messaging screens (ThemeManager2) read the same choice as keyboard_theme_pkg and
            // keyboard_theme_id, the index of a built-in theme (0 for a theme package).
            int builtInId = java.util.Arrays.asList(getResources().getStringArray(R.array.keyboard_theme)).indexOf(this.selectedThemeName);
            // For example, a name found at index 2 of keyboard_theme stores "2". A name missing
            // from the array gives indexOf -1, which Math.max turns into "0".
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("keyboard_theme_pkg", ((LocalThemeInfo) this.adapter.getItem(position)).getPkg()).putString("keyboard_theme_id", String.valueOf(Math.max(builtInId, 0))).apply();
            this.adapter.notifyDataSetChanged();

            Bundle bundle = new Bundle();
            // The event records the package ThemeManager reports as current, read after the
            // preferences above are written.
            bundle.putString("theme_packagename", ThemeManager.getsInstance(this.activity).getThemePkg());
            Analytics.logEvent(this.activity, "theme_applied", bundle);

            AppUtils.restartAppWithExtra(getActivity(), "from_theme_apply", true);
        }

        /**
         * Reacts only to the app's theme-changed action. It asks ThemeManager to add or remove the
         * changed theme in the current map, stores the returned map in the themes field, then
         * restarts the app. Nothing is changed when themes is null.
         */
        private final BroadcastReceiver themeReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.android.blue_THEME_CHANGED".equals(intent.getAction())) {
                    if (LocalThemeFragment.this.themes != null) {
                        Log.d("LocalThemeFragment", "before add/remove size: " + LocalThemeFragment.this.themes.size());
                        LocalThemeFragment localThemeFragment = LocalThemeFragment.this;
                        localThemeFragment.themes = ThemeManager.getsInstance(localThemeFragment.activity).getChangedTheme(intent, LocalThemeFragment.this.activity, LocalThemeFragment.this.themes);
                        AppUtils.restartAppWithExtra(getActivity(), "from_theme_apply", true);
                        if (LocalThemeFragment.this.themes != null) {
                            Log.d("LocalThemeFragment", "after add/remove size: " + LocalThemeFragment.this.themes.size());
                        } else {
                            Log.d("LocalThemeFragment", "after add/remove size is null.. ");
                        }
                    } else {
                        Log.d("LocalThemeFragment", "before add/remove size is null.. ");
                    }
                }
            }
        };

    // Position 0 keeps its place; the other positions map to the map entries in reverse order.
    private int reverseIndex(int size, int num) {
        if (num < 1) {
            return num;
        }
        // This works out to size - num. With 5 themes, positions 1, 2, 3 and 4 read entries 4, 3,
        // 2 and 1, position 0 reads entry 0, and negative positions come back unchanged.
        return size - ((num + 1) - 1);
    }

    /**
     * Called from onCreate and undone in onDestroy. The two must stay paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private void registerThemeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.blue_THEME_CHANGED");
        // From Android 14 a receiver of the app's own broadcast must say it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.activity.registerReceiver(this.themeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.activity.registerReceiver(this.themeReceiver, intentFilter);
        }
    }

   private void unregisterThemeReceiver() {
        this.activity.unregisterReceiver(this.themeReceiver);
    }

    /**
     * Request 101 is the uninstall screen launched from the long-press dialog. The result code is
     * not checked, so theme_scanned is reset and the list reloads whether or not the user
     * confirmed.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 101) {
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("theme_scanned", false).apply();
            if (this.themes != null) {
                Log.d("LocalThemeFragment", "before onActivityResult delete size: " + this.themes.size());
                LinkedHashMap<String, LocalThemeInfo> localThemeList = ThemeManager.getsInstance(this.activity).getLocalThemeList(this.activity, this.selectedThemeName);
                // Clearing and refilling keeps the map instance the adapter holds, so
                // notifyDataSetChanged shows the new contents.
                this.themes.clear();
                this.themes.putAll(localThemeList);
                if (this.themes != null) {
                    Log.d("LocalThemeFragment", "after onActivityResult delete size: " + this.themes.size());
                } else {
                    Log.d("LocalThemeFragment", "after onActivityResult delete size is null.. ");
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            Log.d("LocalThemeFragment", "before onActivityResult delete size is null.. ");
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity backs the preference reads, the ThemeManager calls and the receiver
        // registration, so those need onAttach to have run first.
        this.activity = activity;
        // The adapter wraps the field's map, which stays empty until the first load task finishes.
        this.adapter = new LocalThemeAdapter(this.themes);
        this.orientation = getResources().getConfiguration().orientation;
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The column count comes from a resource that can differ by orientation, so it is re-read
        // only on a real change. The stored orientation is updated even when the grid or adapter
        // is not built yet.
        if (configuration.orientation != this.orientation) {
            if (!(this.gridView == null || this.adapter == null)) {
                int integer = getResources().getInteger(R.integer.theme_gridview_column);
                this.gridView.setNumColumns(integer);
                this.adapter.notifyDataSetChanged();
            }
            this.orientation = configuration.orientation;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before any view exists, so broadcasts arrive across view recreation until
        // onDestroy.
        registerThemeReceiver();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fagment_local_theme, viewGroup, false);
        this.gridView = (GridView) inflate.findViewById(R.id.themes_new);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Tapping the already selected theme does nothing; any other cell applies its
                // theme and restarts the app.
                if (!((LocalThemeInfo) LocalThemeFragment.this.adapter.getItem(i)).getName().equals(LocalThemeFragment.this.selectedThemeName)) {
                    LocalThemeFragment.this.applyTheme(i);
                }
            }
        });
        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long j) {
                // length is the last index of the keyboard_theme array, and grid positions 0 to
                // length are never offered for deletion. With 4 names, positions 0 to 3 return
                // false, and so does the selected theme.
                int length = LocalThemeFragment.this.getResources().getStringArray(R.array.keyboard_theme).length - 1;
                if (position <= length || ((LocalThemeInfo) LocalThemeFragment.this.adapter.getItem(position)).getName().equals(LocalThemeFragment.this.selectedThemeName)) {
                    return false;
                }
                new AlertDialog.Builder(LocalThemeFragment.this.getActivity()).setTitle(R.string.delete_theme_title).setMessage(R.string.delete_theme_message).setNegativeButton(R.string.cancel_from_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton(R.string.confirm_to_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Asks the system to uninstall the theme package; the outcome returns
                            // to onActivityResult with request 101. Any exception from starting
                            // the activity is only printed.
                            LocalThemeFragment.this.startActivityForResult(new Intent("android.intent.action.DELETE", Uri.fromParts("package", ((LocalThemeInfo) LocalThemeFragment.this.adapter.getItem(position)).getPkg(), null)), 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        int integer = getResources().getInteger(R.integer.theme_gridview_column);
        this.gridView.setNumColumns(integer);
        registerForContextMenu(this.gridView);
        this.gridView.setAdapter(this.adapter);
        // The selected name is read before the first draw, so the indicator is right even before
        // the load task finishes.
        this.selectedThemeName = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("theme_name", "Default");
        this.adapter.notifyDataSetChanged();
        return inflate;
    }

    /**
     * Unregisters first, matching onCreate. Then it empties the shared map and detaches the
     * adapter from the grid.
     */
    public void onDestroy() {
        unregisterThemeReceiver();
        LinkedHashMap linkedHashMap = this.themes;
        if (linkedHashMap != null) {
            linkedHashMap.clear();
        }
        GridView gridView = this.gridView;
        if (gridView != null) {
            gridView.setAdapter(null);
        }
        System.gc();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // cancel(true) may interrupt the loading thread. A cancelled task gets onCancelled instead
        // of onPostExecute, so the map is left unchanged after a pause.
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask != null) {
           asyncTask.cancel(true);
        }
    }

    public void onResume() {
        super.onResume();
        // A new task is made on each resume because an AsyncTask can execute only once. The thread
        // pool lets it run alongside other tasks.
        this.loadTask = new LoadLocalThemesTask();
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the theme list off the main thread into its own field. onPostExecute then copies it
     * into the shared map on the main thread, so the adapter's map is not changed from the
     * background thread.
     */
    class LoadLocalThemesTask extends AsyncTask<Void, Void, Void> {
        private LinkedHashMap<String, LocalThemeInfo> loaded;

        LoadLocalThemesTask() {
        }

        protected Void doInBackground(Void... voidArr) {
            // When the fragment is not added, loaded stays null and onPostExecute leaves the map
            // as it is.
            if (LocalThemeFragment.this.isAdded()) {
                if (LocalThemeFragment.this.themes != null) {
                    Log.d("LocalThemeFragment", "before list add size: " + LocalThemeFragment.this.themes.size());
                    LinkedHashMap<String, LocalThemeInfo> localThemeList = ThemeManager.getsInstance(LocalThemeFragment.this.activity).getLocalThemeList(LocalThemeFragment.this.activity, LocalThemeFragment.this.selectedThemeName);
                    this.loaded = localThemeList;
                    if (LocalThemeFragment.this.themes != null) {
                        Log.d("LocalThemeFragment", "after list add size: " + localThemeList.size());
                    } else {
                        Log.d("LocalThemeFragment", "after list add size is null.. ");
                    }
                } else {
                    Log.d("LocalThemeFragment", "before list add size is null.. ");
                }
            }
            return null;
        }

        protected void onPostExecute(Void voidR) {
            // Re-read so the indicator follows the stored choice, falling back to Default when
            // none is stored.
            LocalThemeFragment.this.selectedThemeName = PreferenceManager.getDefaultSharedPreferences(LocalThemeFragment.this.activity).getString("theme_name", "Default");
            if (this.loaded != null && LocalThemeFragment.this.themes != null) {
                LocalThemeFragment.this.themes.clear();
                LocalThemeFragment.this.themes.putAll(this.loaded);
            }
            // Runs even when nothing was loaded, redrawing with the current map.
            LocalThemeFragment.this.adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the fragment's shared map on every call. getItem copies all values into an array and
     * maps the position through reverseIndex, so each lookup costs one copy of the map.
     */
    final  class LocalThemeAdapter extends BaseAdapter {
        private LinkedHashMap<String, LocalThemeInfo> themes;

        public LocalThemeAdapter(LinkedHashMap<String, LocalThemeInfo> linkedHashMap) {
            this.themes = linkedHashMap;
        }

        public int getCount() {
            return this.themes.size();
        }

        public Object getItem(int i) {
            LocalThemeInfo[] info = this.themes.values().toArray(new LocalThemeInfo[0]);
            i = LocalThemeFragment.this.reverseIndex(this.themes.size(), i);
            // An index at or beyond the number of entries falls back to an empty LocalThemeInfo
            // instead of throwing.
            if (i < info.length) {
                return info[i];
            }
            return new LocalThemeInfo();
        }

        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LocalThemeHolder localThemeHolder;
            // Only new cells are inflated and get a holder with both image views; recycled cells
            // take the holder from their tag.
            if (view == null) {
                view = LocalThemeFragment.this.activity.getLayoutInflater().inflate(R.layout.local_theme_grid_item, viewGroup, false);
                localThemeHolder = new LocalThemeHolder();
                localThemeHolder.preview = (ImageView) view.findViewById(R.id.theme_preview);
                localThemeHolder.selectedIndicator = (ImageView) view.findViewById(R.id.theme_selected_indicator);
                view.setTag(localThemeHolder);
            } else {
                localThemeHolder = (LocalThemeHolder) view.getTag();
            }
            LocalThemeInfo localThemeInfo = (LocalThemeInfo) getItem(i);
            // A nonzero preview is a drawable resource id. Otherwise the image comes from the
            // theme package via ThemeManager. If that returns null, the ImageView is cleared.
            if (localThemeInfo.getPreview() != 0) {
                localThemeHolder.preview.setImageResource(localThemeInfo.getPreview());
            } else {
                Bitmap drawable = ThemeManager.getsInstance(LocalThemeFragment.this.activity).getDrawable(localThemeInfo.getPkg(), "callerid_preview_img", 200, 300);
                if (drawable != null) {
                    localThemeHolder.preview.setImageBitmap(drawable);
                } else {
                    localThemeHolder.preview.setImageDrawable(null);
                }
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so every cell keeps the same
            // layout.
            if (LocalThemeFragment.this.selectedThemeName.equals(localThemeInfo.getName())) {
                localThemeHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                localThemeHolder.selectedIndicator.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * Holds the two image views of one cell so getView can skip findViewById on recycled cells.
     */
    private static class LocalThemeHolder {
        ImageView preview;
        ImageView selectedIndicator;


    }
}
