/*
 * Shows the device's contacts in a searchable, sectioned list and turns a tapped contact into
 * either an add-numbers dialog or, in mode 4, a name and number handed back to the calling
 * activity. Loading starts only while read-contacts permission is held. Otherwise the empty view
 * becomes a prompt whose action button either requests permission or, once a permanent denial has
 * been recorded in preferences, shows a settings message. A receiver registered in onStart and
 * removed in onStop reloads the list, and a grant for request code 3 reloads it too. The mode is
 * kept across recreation through the saved-instance bundle.
 */
package app.blockui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.content.Loader;

import caller.id.phone.number.block.R;

import com.android.blue.widget.EmptyContentView;
import com.android.contacts.common.list.ContactListFilter;
import com.android.contacts.common.list.ContactEntryListAdapter;
import com.android.contacts.common.list.ContactEntryListFragment;
import com.android.contacts.common.list.DefaultContactListAdapter;

import common.Analytics;
import common.PreferenceHelper;
import permission.PermissionUtils;
import toast.ToastHelper;
import app.util3.BlockDialogUtils;
import app.util3.IntentFactory;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AllContactsFragment extends ContactEntryListFragment<ContactEntryListAdapter> implements EmptyContentView.ActionClickedListener, PermissionUtils.PermissionCallbacks {
    private EmptyContentView emptyView;
    /**
     * Defaults to 1. Value 4 makes item clicks return a result and finish the activity; any other
     * value is passed through to the add-numbers dialog.
     */
    private int mode = 1;
    private SearchView searchView;
    /**
     * Reloads the list whenever it fires. It only receives broadcasts while registered, between
     * onStart and onStop.
     */
    private BroadcastReceiver contactsChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AllContactsFragment.this.reloadData();
        }
    };

    public AllContactsFragment() {
        this(1);
    }

    /**
     * These list flags are set here, before onCreate, so they are already in place when the
     * adapter is created and the view is built.
     */
    public AllContactsFragment(int mode) {
        this.mode = mode;
        setQuickContactEnabled(false);
        setAdjustSelectionBoundsEnabled(true);
        setPhotoLoaderEnabled(true);
        setSectionHeaderDisplayEnabled(true);
        setDarkTheme(false);
        setVisibleScrollbarEnabled(true);
    }

    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Passing a null parent means the container does not supply layout params for the root
        // view.
        return inflater.inflate(R.layout.all_contacts_fragment, null);
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Both checks are needed: code 3 is the request sent from onActionClicked, and the
        // permission must actually be held before reloading.
        if (PermissionUtils.hasPermission(getActivity(), PermissionUtils.CONTACTS_PERMISSION) && 3 == requestCode) {
            reloadData();
            Analytics.logEvent(getActivity().getApplicationContext(), "permission_contacts_got");
        }
    }

    /**
     * Left empty; taps are handled in onItemClick, which reads the contact URI from the row view's
     * tag.
     */
    protected void handleItemClick(int i, long j) {
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        // This only ever shows the empty view. It starts hidden in onViewCreated and is also
        // attached as the list's empty view.
        if (data == null || data.getCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        if (requestCode == 3) {
            // A permanent denial sets pref_contact_key to true. onActionClicked reads that flag
            // and shows the settings message instead of asking again.
            if (PermissionUtils.isPermanentlyDenied(getActivity(), list)) {
                PreferenceHelper.putPreference(getActivity().getApplicationContext(), "caller_id_new_pref", "pref_contact_key", Boolean.valueOf(true));
                PermissionUtils.showMessage(getActivity(), getString(R.string.request_permission_contact_denied));
                Analytics.logEvent(getActivity().getApplicationContext(), "launch_setting_page_contact");
            }
            // The toast and the refuse event happen on every denial of code 3, whether or not the
            // denial is permanent.
            ToastHelper.forActivity(getActivity()).showText(getString(R.string.request_permission_contact_failed));
            Analytics.logEvent(getActivity().getApplicationContext(), "permission_contacts_refuse");
        }
    }

    public void onActionClicked() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // With permission, the empty view's button opens the insert-contact screen. Any exception
        // it throws is printed and swallowed.
        if (PermissionUtils.hasPermission(context, "android.permission.READ_CONTACTS")) {
            try {
                UiUtils.startCallActivity(context, IntentFactory.newInsertContactIntent(), R.string.add_contact_not_available);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The flag defaults to false, so the first tap without permission sends a request, and
            // later taps do so until a permanent denial is recorded.
            if (((Boolean) PreferenceHelper.getPreference(getActivity().getApplicationContext(), "caller_id_new_pref", "pref_contact_key", Boolean.valueOf(false))).booleanValue()) {
                PermissionUtils.showMessage(getActivity(), getString(R.string.request_permission_contact_denied));
                Analytics.logEvent(context.getApplicationContext(), "launch_setting_page_contact");
            } else {
                PermissionUtils.requestPermission(this, 3, PermissionUtils.CONTACTS_PERMISSION);
            }
            // Logged in both branches, whether a request was sent or only the message was shown.
            Analytics.logEvent(context.getApplicationContext(), "request_contacts_permission");
        }
    }

    protected void startLoading() {
        // Without permission, super.startLoading is never called. No cursor arrives, so
        // onLoadFinished cannot reveal the empty view, and the else path shows it directly.
        if (PermissionUtils.hasPermission(getActivity(), "android.permission.READ_CONTACTS")) {
            super.startLoading();
            this.emptyView.setDescription(R.string.all_contacts_empty);
            this.emptyView.setActionLabel(R.string.all_contacts_empty_add_contact_action);
            this.emptyView.setActionLabelBg(0);
            this.emptyView.setImage(R.drawable.empty_contacts);
            return;
        }
        // The same empty view is reused as a permission prompt. Its action button then routes to
        // the request branch of onActionClicked.
        this.emptyView.setDescription(R.string.request_permission_contact_empty);
        this.emptyView.setActionLabel(R.string.request_permission_grant);
        this.emptyView.setActionLabelBg(R.drawable.blue_bg);
        this.emptyView.setImage(0);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the mode given to the constructor when the bundle has no saved value.
            this.mode = savedInstanceState.getInt("all_contacts_mode", this.mode);
        }
        setHasOptionsMenu(true);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("all_contacts_mode", this.mode);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_contact_fragment, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        // If the menu has no search item, or the item has no action view, the fragment simply runs
        // without search.
        if (searchMenuItem == null) {
            return;
        }
        this.searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (this.searchView == null) {
            return;
        }
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            public boolean onQueryTextChange(String s) {
                // Every keystroke re-filters the list. Returning false leaves the SearchView's own
                // handling in place.
                AllContactsFragment.this.setQueryString(s, false);
                return false;
            }
        });
    }

    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        if (this.searchView != null) {
            // Clears the listener so a discarded menu's SearchView cannot keep calling
            // setQueryString.
            this.searchView.setOnQueryTextListener(null);
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tag is set by the adapter's bindView in createListAdapter. Rows without a tag are
        // ignored.
        Uri itemUri = (Uri) view.getTag();
        String name = "";
        String number = "";
        if (itemUri != null) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor dataCursor = contentResolver.query(itemUri, null, null, null, null);
            List<String> numberList = new ArrayList();
            if (dataCursor != null && !dataCursor.isClosed()) {
                String contactId = "";
                // If the lookup returns several rows, the name and id from the last row win.
                while (dataCursor.moveToNext()) {
                    name = dataCursor.getString(dataCursor.getColumnIndexOrThrow("display_name"));
                    contactId = dataCursor.getString(dataCursor.getColumnIndexOrThrow("_id"));
                }
                // Fetches every phone row whose contact_id matches the id read above.
                Cursor phoneCurser = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                if (phoneCurser != null && !phoneCurser.isClosed()) {
                    while (phoneCurser.moveToNext()) {
                        String tempNumber = phoneCurser.getString(phoneCurser.getColumnIndexOrThrow("data1"));
                        if (!TextUtils.isEmpty(tempNumber)) {
                            // Strips plus signs, dashes and whitespace, so "+1 555-0100" becomes
                            // "1 5550100" and then "15550100".
                            number = tempNumber.replaceAll("\\+", "").replaceAll("-", "").replaceAll("\\s", "");
                            // Every non-empty number goes into the list. The number variable keeps
                            // only the last one, and that is what mode 4 returns.
                            numberList.add(number);
                        }
                    }
                    phoneCurser.close();
                }
                dataCursor.close();
            }
            // Picker mode: hand the chosen contact back to the calling activity
            if (this.mode == 4) {
                // Result code -1 is Activity.RESULT_OK. The name and number travel in the two
                // fake_call extras.
                Intent of = new Intent();
                of.putExtra("fake_call_name", name);
                of.putExtra("fake_call_number", number);
                Activity activity = getActivity();
                activity.setResult(-1, of);
                activity.finish();
            } else if (numberList.size() > 0) {
                BlockDialogUtils.showAddNumbersDialog(getActivity(), name, numberList, this.mode);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] list) {
        // PermissionUtils takes this fragment as its callbacks, which leads to
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.handlePermissionResult(requestCode, permissions, list, this);
    }

    public void onStart() {
        super.onStart();
        PermissionUtils.registerReceiver(getActivity(), this.contactsChangeReceiver, "android.permission.READ_CONTACTS");
    }

    public void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart.
        PermissionUtils.unregisterReceiver(getActivity(), this.contactsChangeReceiver);
        super.onStop();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emptyView = (EmptyContentView) view.findViewById(R.id.empty_list_view);
        this.emptyView.setImage(R.drawable.empty_contacts);
        this.emptyView.setDescription(R.string.all_contacts_empty);
        this.emptyView.setActionClickedListener(this);
        // Attaching the empty view lets the list manage its visibility. It is then hidden
        // explicitly until startLoading or onLoadFinished shows it.
        getListView().setEmptyView(this.emptyView);
        this.emptyView.setVisibility(View.GONE);
    }

    protected ContactEntryListAdapter createListAdapter() {
        // Each bound row view is tagged with its contact URI, which onItemClick reads back as a
        // Uri.
        DefaultContactListAdapter adapter = new DefaultContactListAdapter(getActivity()) {
            protected void bindView(View view, int i, Cursor cursor, int i2) {
                super.bindView(view, i, cursor, i2);
                // getContactUri supplies the Uri that onItemClick queries for the contact's name
                // and id.
                view.setTag(getContactUri(i, cursor));
            }
        };
        adapter.setDisplayPhotos(true);
        adapter.setFilter(ContactListFilter.createFilterWithType(-1));
        // Mirrors the section-header setting turned on in the constructor.
        adapter.setSectionHeaderDisplayEnabled(isSectionHeaderDisplayEnabled());
        return adapter;
    }
}
