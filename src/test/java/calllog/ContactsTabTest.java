package calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import caller.id.phone.number.block.R;

import com.android.blue.list.AllContactsFragment;
import com.android.blue.settings.DialerDisplayOptionActivity;
import com.android.contacts.common.list.ContactListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The contacts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsTabTest {

    private static FragmentActivity show(AllContactsFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsContactsUnderTheirLettersAndOpensQuickContact() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.ContactsProvider contacts = FakeProviders.contacts();
        FakeProviders.addContact(contacts, "Ann Lee", "5550100");
        FakeProviders.addContact(contacts, "Bob Ray", "5550123");

        AllContactsFragment fragment = new AllContactsFragment();
        show(fragment);
        ListView list = fragment.getListView();
        FakeProviders.waitFor(() -> list.getAdapter().getCount() == 2);
        ContactListItemView ann = (ContactListItemView) list.getAdapter().getView(0, null, list);
        ContactListItemView bob = (ContactListItemView) list.getAdapter().getView(1, null, list);
        assertEquals("A", ann.getSectionHeader());
        assertEquals("Ann Lee", ann.getNameTextView().getText().toString());
        assertEquals("B", bob.getSectionHeader());

        fragment.onItemClick(list, ann, 0, 0);
        Intent quickContact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(quickContact);
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, quickContact.getAction());
        assertTrue(quickContact.getData().toString().contains("key5550100"));
    }

    /** Each row of the contacts tab as "header name". */
    private static List<String> shownNames() {
        AllContactsFragment fragment = new AllContactsFragment();
        show(fragment);
        ListView list = fragment.getListView();
        FakeProviders.waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContactListItemView row = (ContactListItemView) list.getAdapter().getView(i, null, list);
            rows.add(row.getSectionHeader() + " " + row.getNameTextView().getText());
        }
        return rows;
    }

    @Test
    public void followsTheSortOrderAndNameFormatOfTheDisplayOptions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.ContactsProvider contacts = FakeProviders.contacts();
        FakeProviders.addContact(contacts, "Ann Zed", "5550100");
        FakeProviders.addContact(contacts, "Bob Adams", "5550123");
        FakeProviders.addContact(contacts, "Cy Moss", "5550199");
        DialerDisplayOptionActivity options = Robolectric.buildActivity(DialerDisplayOptionActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) options.getSupportFragmentManager()
                .findFragmentById(R.id.display_option_frame);
        assertEquals(List.of("A Ann Zed", "B Bob Adams", "C Cy Moss"), shownNames());
        ((ListPreference) settings.findPreference("android.contacts.SORT_ORDER")).setValue("2");
        assertEquals(List.of("A Bob Adams", "M Cy Moss", "Z Ann Zed"), shownNames());
        ((ListPreference) settings.findPreference("android.contacts.DISPLAY_ORDER")).setValue("2");
        assertEquals(List.of("A Adams, Bob", "M Moss, Cy", "Z Zed, Ann"), shownNames());
        ((ListPreference) settings.findPreference("android.contacts.SORT_ORDER")).setValue("1");
        assertEquals(List.of("A Zed, Ann", "B Adams, Bob", "C Moss, Cy"), shownNames());
    }

    @Test
    public void withoutThePermissionTheTabAsksForIt() {
        AllContactsFragment fragment = new AllContactsFragment();
        FragmentActivity activity = show(fragment);
        View empty = activity.findViewById(R.id.empty_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(showsText(empty, activity.getString(R.string.request_permission_contact_empty)));
        assertTrue(showsText(empty, activity.getString(R.string.request_permission_grant)));
    }

    @Test
    public void withNoContactsTheTabOffersToAddOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.contacts();
        AllContactsFragment fragment = new AllContactsFragment();
        FragmentActivity activity = show(fragment);
        View empty = activity.findViewById(R.id.empty_list_view);
        FakeProviders.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(showsText(empty, activity.getString(R.string.all_contacts_empty_add_contact_action)));
    }
}
