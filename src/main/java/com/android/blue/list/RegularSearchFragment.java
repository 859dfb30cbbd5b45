package com.android.blue.list;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.contacts.common.list.PhoneNumberListAdapter;

import caller.id.phone.number.block.R;

import app.util3.IntentFactory;
import app.util3.UiUtils;
import video.VideoCallUtils;

/**
 * Search from the search box: contacts whose name or number matches the text, followed by the
 * shortcut rows for a typed number (call, create contact, add to contact, SMS, video call).
 */
public class RegularSearchFragment extends SearchFragment {

    private static final int SHORTCUT_CALL = 0;
    private static final int SHORTCUT_CREATE_CONTACT = 1;
    private static final int SHORTCUT_ADD_TO_CONTACT = 2;
    private static final int SHORTCUT_SMS = 3;
    private static final int SHORTCUT_VIDEO_CALL = 4;

    @Override
    protected PhoneNumberListAdapter createListAdapter() {
        ShortcutContactListAdapter adapter = new ShortcutContactListAdapter(getActivity());
        adapter.setDisplayPhotos(true);
        updateShortcuts(adapter, getQueryString());
        return adapter;
    }

    @Override
    public void setQueryString(String queryString, boolean delaySelection) {
        if (getAdapter() != null) {
            updateShortcuts((ShortcutContactListAdapter) getAdapter(), queryString);
        }
        super.setQueryString(queryString, delaySelection);
    }

    /**
     * The shortcut rows are offered only when the text can be dialled.
     */
    private void updateShortcuts(ShortcutContactListAdapter adapter, String query) {
        adapter.clearShortcuts();
        boolean dialable = !TextUtils.isEmpty(query)
                && PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(query));
        if (dialable) {
            adapter.setShortcutEnabled(SHORTCUT_CALL, true);
            adapter.setShortcutEnabled(SHORTCUT_CREATE_CONTACT, true);
            adapter.setShortcutEnabled(SHORTCUT_ADD_TO_CONTACT, true);
            adapter.setShortcutEnabled(SHORTCUT_SMS, true);
            adapter.setShortcutEnabled(SHORTCUT_VIDEO_CALL, VideoCallUtils.isVideoCallEnabled(getActivity()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleItemClick(int position, long id) {
        ShortcutContactListAdapter adapter = (ShortcutContactListAdapter) getAdapter();
        int shortcut = adapter.getShortcutIndex(position);
        if (shortcut < 0) {
            super.handleItemClick(position, id);
            return;
        }
        String number = PhoneNumberUtils.normalizeNumber(getQueryString());
        SearchListener listener = getSearchListener();
        switch (shortcut) {
            case SHORTCUT_CALL:
                if (listener != null) {
                    listener.placeCall(number, false);
                }
                break;
            case SHORTCUT_VIDEO_CALL:
                if (listener != null) {
                    listener.placeCall(number, true);
                }
                break;
            case SHORTCUT_CREATE_CONTACT:
                openAndClose(IntentFactory.newInsertContactIntent(number));
                break;
            case SHORTCUT_ADD_TO_CONTACT:
                openAndClose(IntentFactory.newContactEditIntent(number));
                break;
            case SHORTCUT_SMS:
                openAndClose(IntentFactory.newSmsIntent(number));
                break;
            default:
                break;
        }
    }

    private void openAndClose(android.content.Intent intent) {
        UiUtils.startCallActivity(getActivity(), intent, R.string.add_contact_not_available);
        if (getSearchListener() != null) {
            getSearchListener().closeSearch();
        }
    }
}
