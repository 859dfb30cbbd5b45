package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.android.blue.block.ExcludedManagerActivity;
import com.android.blue.block.PrivateManagerActivity;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util3.BlockDialogUtils;
import provider.DatabaseHelperProvider;

/** The excluded list (whitelist) and the private list. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistAndPrivateListTest {

    private static void openMenu(FloatingActionMenu menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
    }

    private static void typeAndSave(Activity activity, int fabId, String number) {
        activity.findViewById(fabId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_number)).setText(number);
        dialog.findViewById(R.id.save).performClick();
    }

    private static String numberAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.excluded_number)).getText().toString();
    }

    @Test
    public void excludedListAddsShowsMovesToPrivateDeletesAndReportsItsCount() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        ActivityController<ExcludedManagerActivity> controller = Robolectric.buildActivity(ExcludedManagerActivity.class).setup();
        ExcludedManagerActivity activity = controller.get();
        FloatingActionMenu menu = activity.findViewById(R.id.excluded_action_menu);
        openMenu(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the add button opens the menu", menu.isOpened());

        typeAndSave(activity, R.id.excluded_action_enter_number, "555 0100");
        final ListView list = activity.findViewById(R.id.excluded_list);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("5550100", numberAt(list, 0));

        // The call-log picker's add posts ExcludedListChangedEvent; this screen reloads on it.
        ActivityController<AppCompatActivity> pickerController = Robolectric.buildActivity(AppCompatActivity.class);
        pickerController.get().setTheme(R.style.BlockActivityTheme);
        AppCompatActivity picker = pickerController.setup().get();
        UnBlockdPeople fromCallLog = new UnBlockdPeople();
        fromCallLog.mNumber = "5550111";
        BlockDialogUtils.showAddCallLogDialog(picker, fromCallLog, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // A tap on a row offers it for the private list.
        int row = "5550100".equals(numberAt(list, 0)) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.block).performClick();
        assertEquals("5550100", db.getPrivatePeopleList().get(0).mNumber);

        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.excluded_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("5550111", db.getUnBlockPeopleList().get(0).mNumber);

        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("update_excluded_count", -1));
    }

    @Test
    public void blockedNumberTypedIntoTheWhitelistAsksBeforeMoving() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        BlockdPeople blocked = new BlockdPeople();
        blocked.mNumber = "5550100";
        db.saveBlockdPeople(blocked);
        ExcludedManagerActivity activity = Robolectric.buildActivity(ExcludedManagerActivity.class).setup().get();
        typeAndSave(activity, R.id.excluded_action_enter_number, "5550100");
        assertTrue(db.getUnBlockPeopleList().isEmpty());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.comfirm_add_excluded_list_dialog_content_tip),
                ((TextView) confirm.findViewById(R.id.content_tip)).getText().toString());
    }

    @Test
    public void privateListAddsDeletesAndOpensTheWhitelist() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        PrivateManagerActivity activity = Robolectric.buildActivity(PrivateManagerActivity.class).setup().get();
        typeAndSave(activity, R.id.excluded_action_enter_number, "5550124");
        final ListView list = activity.findViewById(R.id.excluded_list);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("5550124", numberAt(list, 0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.excluded_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertTrue(db.getPrivatePeopleList().isEmpty());

        activity.findViewById(R.id.excluded_action_select_whitelist).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent whitelist = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExcludedManagerActivity.class.getName(), whitelist.getComponent().getClassName());
    }
}
