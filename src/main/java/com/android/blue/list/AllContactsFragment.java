/*
 * Lists all contacts and turns the empty view into a permission prompt when READ_CONTACTS is
 * missing. startLoading picks the mode: with permission it loads through the parent and shows an
 * "add a contact" empty state, and without it, it shows a grant-permission state. Clicking the
 * empty view's action does one of three things: it requests permission with request code 3, opens
 * the settings dialog if an earlier permanent denial was stored in preferences, or opens the
 * insert-contact screen. Permission results go through PermissionUtils back to
 * onPermissionsGranted and onPermissionsDenied. A receiver registered between onStart and onStop
 * reloads the list.
 */
package com.android.blue.list;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import caller.id.phone.number.block.R;

import com.android.blue.widget.EmptyContentView;
import com.android.contacts.common.list.ContactEntryListAdapter;
import com.android.contacts.common.list.ContactEntryListFragment;
import com.android.contacts.common.list.ContactListFilter;
import com.android.contacts.common.list.DefaultContactListAdapter;

import java.util.List;

import common.Analytics;
import common.PreferenceHelper;

import permission.PermissionUtils;

import toast.ToastHelper;

import app.util3.IntentFactory;
import app.util3.UiUtils;

/**
 * Fragment containing a list of all contacts.
 */
public class AllContactsFragment extends ContactEntryListFragment<ContactEntryListAdapter>
        implements EmptyContentView.ActionClickedListener, PermissionUtils.PermissionCallbacks {

    /**
     * Assigned in onViewCreated. startLoading and onLoadFinished use it, so they rely on the view
     * having been created first.
     */
    private EmptyContentView emptyView;

    /**
     * Configures the parent list: no quick-contact badge, photos loaded, section headers on,
     * scrollbar always visible.
     */
    public AllContactsFragment() {
        setQuickContactEnabled(false);
        setAdjustSelectionBoundsEnabled(true);
        setPhotoLoaderEnabled(true);
        setSectionHeaderDisplayEnabled(true);
        setDarkTheme(false);
        setVisibleScrollbarEnabled(true);
    }

    @Override
    protected View inflateView(
        LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null root, so the layout's root parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.all_contacts_fragment, null);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reloads only when the full contacts permission set is now held and the result belongs to
        // request code 3, the code used in onActionClicked.
        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CONTACTS_PERMISSIONS)) {
            if (3 == requestCode) {
                reloadData();
                Analytics.logEvent(getActivity().getApplicationContext(), "permission_contacts_got");
            }
        }
    }

    @Override
    protected void handleItemClick(int position, long id) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        // A null or zero-row cursor forces the empty view visible. A non-empty result leaves its
        // visibility unchanged here.
        if(data == null|| data.getCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms){
        if (3 == requestCode) {
            // After a permanent denial, the stored flag makes later action clicks open the
            // settings dialog instead of requesting again. The toast and refusal event follow
            // every denial for code 3.
            boolean showRationale = PermissionUtils.somePermissionPermanentlyDenied(getActivity(), perms);
            if (showRationale) {
                PreferenceHelper.put(getActivity().getApplicationContext(),
                        "caller_id_new_pref", "pref_contact_key", true);
                PermissionUtils.showSettingsDialog(getActivity(),
                        getString(R.string.request_permission_contact_denied));
                Analytics.logEvent(getActivity(), "launch_setting_page_contact");
            }
            ToastHelper.getInstance(getActivity()).show(getString(R.string.request_permission_contact_failed));
            Analytics.logEvent(getActivity().getApplicationContext(), "permission_contacts_refuse");
        }
    }

    @Override
    public void onActionClicked() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        // Only READ_CONTACTS is checked here, while the granted callback checks the whole
        // CONTACTS_PERMISSIONS set.
        if(!PermissionUtils.hasPermissions(context, Manifest.permission.READ_CONTACTS)){
            // The flag is written by onPermissionsDenied and defaults to false when it has never
            // been stored.
            boolean currentRestrict = (boolean) PreferenceHelper.get(getActivity().getApplicationContext(),
            "caller_id_new_pref", "pref_contact_key", false);

            if (currentRestrict){
                PermissionUtils.showSettingsDialog(getActivity(), getString(R.string.request_permission_contact_denied));
                Analytics.logEvent(context.getApplicationContext(), "launch_setting_page_contact");
            }else{
                PermissionUtils.requestPermissions(this, 3,
                        PermissionUtils.CONTACTS_PERMISSIONS);
            }
            // Logged on both branches, whether a request is made or the settings dialog is shown.
            Analytics.logEvent(context.getApplicationContext(), "request_contacts_permission");
        } else {
            try {
                // With permission, the action adds a contact. The string resource is passed for
                // the case where the insert screen cannot be shown, and any exception is printed.
                UiUtils.startCallActivity(context,
                        IntentFactory.newInsertContactIntent(),
                        R.string.add_contact_not_available);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void startLoading(){
        // The parent loader starts only with permission. Otherwise the empty view is switched to
        // the grant-permission prompt and shown directly, since no load will finish to show it.
        if(PermissionUtils.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)){
            super.startLoading();
            emptyView.setDescription(R.string.all_contacts_empty);
            emptyView.setActionLabel(R.string.all_contacts_empty_add_contact_action);
            emptyView.setActionLabelBg(0);
            emptyView.setImage(R.drawable.empty_contacts);
        } else{
            emptyView.setDescription(R.string.request_permission_contact_empty);
            emptyView.setActionLabel(R.string.request_permission_grant);
            emptyView.setActionLabelBg(R.drawable.blue_bg);
            emptyView.setImage(0);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered in onStart and unregistered in onStop through PermissionUtils, tied to
     * READ_CONTACTS, and reloads the list whenever it fires.
     */
    private BroadcastReceiver contactsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The tag is the contact URI set in the adapter's bindView below. Rows without a URI
            // are ignored.
            final Uri uri = (Uri) view.getTag();
            if (uri == null) {
                return;
            }
            // The newer overload prioritizes the phone-number MIME type. The older one takes an
            // integer mode and no exclusion list instead.
            if (PermissionUtils.HAS_NEW_API){
                ContactsContract.QuickContact.showQuickContact(getContext(), view, uri, null, "vnd.android.cursor.item/phone_v2");
            } else {
                ContactsContract.QuickContact.showQuickContact(getActivity(), view, uri,
                    3, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the raw result to PermissionUtils, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        PermissionUtils.registerPermissionReceiver(getActivity(), contactsChangedReceiver,
                Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onStop() {
        PermissionUtils.unregisterPermissionReceiver(getActivity(), contactsChangedReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = (EmptyContentView)view.findViewById(R.id.empty_list_view);
        emptyView.setImage(R.drawable.empty_contacts);
        emptyView.setDescription(R.string.all_contacts_empty);
        emptyView.setActionClickedListener(this);

        // The list view manages the empty view's visibility from here on. It starts hidden until
        // startLoading or onLoadFinished shows it.
        getListView().setEmptyView(emptyView);

        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected ContactEntryListAdapter createListAdapter() {
        // Each bound row is tagged with its contact URI so that onItemClick can open the quick
        // contact card.
        DefaultContactListAdapter adapter = new DefaultContactListAdapter(getActivity()) {
            @Override
            protected void bindView(View itemView, int partition, Cursor cursor,
                                           int position) {
                super.bindView(itemView, partition, cursor, position);
                itemView.setTag(getContactUri(partition, cursor));
            }
        };

        adapter.setDisplayPhotos(true);
        adapter.setFilter(ContactListFilter.createFilterWithType(-1));
        // Mirrors the section-header setting made in the constructor.
        adapter.setSectionHeaderDisplayEnabled(isSectionHeaderDisplayEnabled());

        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
