package calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.widget.pinnedlistview.ContactsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact picker with pinned letter headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsListTest {

    @Test
    public void listsContactsByLetterAndReturnsTheTappedNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.ContactsProvider contacts = FakeProviders.contacts();
        FakeProviders.addContact(contacts, "Bob Ray", "555 0123");
        FakeProviders.addContact(contacts, "Ann Lee", "5550100");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsListActivity.class)
                .putExtra("from_blocker_to_contacts_list", true);
        ContactsListActivity activity = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        FakeProviders.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_img).getVisibility());

        View ann = list.getAdapter().getView(0, null, list);
        View bob = list.getAdapter().getView(1, null, list);
        assertEquals("Ann Lee", ((TextView) ann.findViewById(R.id.listview_item_contact_name)).getText().toString());
        assertEquals("A", ((TextView) ann.findViewById(R.id.header_text)).getText().toString());
        assertEquals("B", ((TextView) bob.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.header_text).getVisibility());

        list.performItemClick(bob, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("5550123", shadowOf(activity).getResultIntent().getStringExtra("number"));
    }

    @Test
    public void withoutThePermissionThePickerAsksForIt() {
        ContactsListActivity activity = Robolectric.buildActivity(ContactsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsListActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_permission).getVisibility());
        activity.findViewById(R.id.tv_permission).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
    }
}
