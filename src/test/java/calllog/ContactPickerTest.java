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


import app.blockui.AllContactsFragment;
import caller.id.phone.number.block.R;
import com.android.blue.block.AddBlocklistFromAllContactOrCallLogActivity;
import com.android.blue.database.BlockdPeople;
import provider.DatabaseHelperProvider;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact picker of the block lists and the fake call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactPickerTest {

    private static ActivityController<AddBlocklistFromAllContactOrCallLogActivity> build(int objectType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBlocklistFromAllContactOrCallLogActivity.class)
                .putExtra("add_blocklist_infos_source", 0)
                .putExtra("is_add_excluded", false)
                .putExtra("add_object_type", objectType);
        return Robolectric.buildActivity(AddBlocklistFromAllContactOrCallLogActivity.class, intent).setup();
    }

    private static AddBlocklistFromAllContactOrCallLogActivity open(int objectType) {
        return build(objectType).get();
    }

    private static AllContactsFragment picker(AddBlocklistFromAllContactOrCallLogActivity activity) {
        return (AllContactsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.all_contact_frame);
    }

    @Test
    public void fakeCallModeReturnsTheChosenContact() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.ContactsProvider contacts = FakeProviders.contacts();
        FakeProviders.addContact(contacts, "Ann Lee", "5550100");
        FakeProviders.addContact(contacts, "Bob Ray", "555-0123");

        // as FakeCallActivity opens it, then turned
        AddBlocklistFromAllContactOrCallLogActivity activity = build(4).recreate().get();
        AllContactsFragment picker = picker(activity);
        ListView list = picker.getListView();
        FakeProviders.waitFor(() -> list.getAdapter().getCount() == 2);

        View bob = list.getAdapter().getView(1, null, list);
        list.performItemClick(bob, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Bob Ray", result.getStringExtra("fake_call_name"));
        assertEquals("5550123", result.getStringExtra("fake_call_number"));
    }

    @Test
    public void blockModeAddsTheChosenContactsNumberToTheBlockList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeProviders.ContactsProvider contacts = FakeProviders.contacts();
        FakeProviders.addContact(contacts, "Ann Lee", "5550100");
        FakeProviders.addContact(contacts, "Bob Ray", "5550123");

        // as BlockListManagerActivity opens it
        AddBlocklistFromAllContactOrCallLogActivity activity = open(1);
        AllContactsFragment picker = picker(activity);
        ListView list = picker.getListView();
        FakeProviders.waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        BlockdPeople bob = new BlockdPeople();
        bob.mNumber = "5550123";
        assertTrue(DatabaseHelperProvider.getHelper(activity).isBlockdPeopleExist(bob));
    }
}
