package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.android.blue.block.AddBlocklistFromAllContactOrCallLogActivity;
import com.android.blue.block.BlockListManagerActivity;
import com.android.blue.block.BlockedHistoryManagerActivity;
import com.android.blue.block.BlockedSettingActivity;
import com.android.blue.block.DoNotDisturbActivity;
import com.android.blue.block.FakeCallActivity;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.blockui.BlockManagerFragment;
import common.PreferenceHelper;
import provider.DatabaseHelperProvider;

/** The block hub and the block list screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockListScreenTest {

    private static String startedFrom(AppCompatActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void hubRowsOpenTheirScreensAndTheTipFollowsDoNotDisturb() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.BlockActivityTheme);
        AppCompatActivity host = controller.setup().get();
        BlockManagerFragment hub = new BlockManagerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();

        TextView tip = host.findViewById(R.id.block_do_not_disturb_item).findViewById(R.id.do_not_disturb_switch_tip);
        assertEquals("(off)", tip.getText().toString());

        assertEquals(FakeCallActivity.class.getName(), startedFrom(host, R.id.fake_call_item));
        assertEquals(DoNotDisturbActivity.class.getName(), startedFrom(host, R.id.block_do_not_disturb_item));
        assertEquals(BlockedHistoryManagerActivity.class.getName(), startedFrom(host, R.id.block_history_item));
        assertEquals(BlockedSettingActivity.class.getName(), startedFrom(host, R.id.block_settings_item));
        assertEquals(BlockListManagerActivity.class.getName(), startedFrom(host, R.id.block_list_item));

        // Leaving the do-not-disturb screen after turning manual mode on refreshes the tip.
        ActivityController<DoNotDisturbActivity> dnd = Robolectric.buildActivity(DoNotDisturbActivity.class).setup();
        dnd.get().findViewById(R.id.manual_not_disturb_switch).performClick();
        dnd.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(on)", tip.getText().toString());
        assertTrue((Boolean) PreferenceHelper.get(host, "is_open_manual_not_disturb_switch", false));
    }

    private static Dialog typeInDialog(BlockListManagerActivity activity, int fabId, String text) {
        activity.findViewById(fabId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_number)).setText(text);
        return dialog;
    }

    @Test
    public void typedNumberIsListedAndRemovedAndEmptyInputIsRefused() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        final BlockListManagerActivity activity = Robolectric.buildActivity(BlockListManagerActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.block_list);
        final View prompt = activity.findViewById(R.id.block_prompt_layout);
        Wait.until(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        Dialog empty = typeInDialog(activity, R.id.action_enter_number, "   ");
        empty.findViewById(R.id.save).performClick();
        assertTrue("the dialog stays open on empty input", empty.isShowing());
        assertTrue(db.getBlockPeopleList().isEmpty());
        empty.dismiss();

        typeInDialog(activity, R.id.action_enter_number, "555 0100").findViewById(R.id.save).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5550100", ((TextView) row.findViewById(R.id.block_people_item_number)).getText().toString());
        assertEquals(View.GONE, prompt.getVisibility());

        row.findViewById(R.id.block_people_item_remove).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertTrue(db.getBlockPeopleList().isEmpty());
        assertEquals(View.VISIBLE, prompt.getVisibility());
    }

    @Test
    public void prefixIsSavedAsTypeOneAndPickersOpenForCallsAndTexts() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        BlockListManagerActivity activity = Robolectric.buildActivity(BlockListManagerActivity.class).setup().get();
        typeInDialog(activity, R.id.action_begin_number, "1900").findViewById(R.id.ok).performClick();
        BlockdPeople prefix = db.getDifferentBlockTypeList(1).get(0);
        assertEquals("1900", prefix.mNumber);

        activity.findViewById(R.id.action_select_call_or_text).performClick();
        ListView choice = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
        ShadowActivity.IntentForResult conversations = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.blue.messages.sms.ui.convsationlist.ConvListActivity",
                conversations.intent.getComponent().getClassName());
        assertEquals(3, conversations.requestCode);
        assertEquals(1, conversations.intent.getIntExtra("add_contact_type", 0));

        activity.findViewById(R.id.action_select_call_or_text).performClick();
        choice = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
        Intent callLog = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBlocklistFromAllContactOrCallLogActivity.class.getName(), callLog.getComponent().getClassName());
        assertEquals(1, callLog.getIntExtra("add_blocklist_infos_source", -1));
        assertFalse(callLog.getBooleanExtra("is_add_excluded", true));
    }
}
