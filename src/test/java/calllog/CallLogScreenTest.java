package calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.CallLog;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import caller.id.phone.number.block.R;

import com.android.blue.calllog.CallLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import call.log.CallLogFragment;

/** The call-log screen with All / Missed tabs and "clear call history". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogScreenTest {

    private static RecyclerView listOf(CallLogActivity activity, int filter) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallLogFragment && f.requireArguments().getInt("filter_type") == filter) {
                return f.requireView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab with filter " + filter);
    }

    @Test
    public void missedTabShowsOnlyMissedCallsAndClearingEmptiesTheLog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        FakeProviders.CallLogProvider calls = FakeProviders.callLog();
        long now = System.currentTimeMillis();
        FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 120_000);
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.MISSED_TYPE, now - 60_000);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallLogActivity.class)
                .putExtra(CallLog.Calls.EXTRA_CALL_TYPE_FILTER, CallLog.Calls.MISSED_TYPE);
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.call_log_pager)).getCurrentItem());

        RecyclerView missed = listOf(activity, CallLog.Calls.MISSED_TYPE);
        RecyclerView all = listOf(activity, -1);
        FakeProviders.waitFor(() -> missed.getAdapter().getItemCount() == 1 && all.getAdapter().getItemCount() == 2);

        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.setting_app_bar)).getMenu();
        assertTrue(menu.findItem(R.id.delete_all).isVisible());
        menu.performIdentifierAction(R.id.delete_all, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeProviders.waitFor(() -> all.getAdapter().getItemCount() == 0);
        assertEquals(0, calls.query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
        View empty = ((View) all.getParent()).findViewById(R.id.empty_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
