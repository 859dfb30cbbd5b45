package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.blue.RequestPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import common.PreferenceHelper;

/**
 * The first-run permission page hands the system's answer to PermissionUtils, which reports the
 * granted and the denied permissions back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionResultTest {
    private static final String[] ASKED = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
    private final Application app = RuntimeEnvironment.getApplication();

    private RequestPermissionsActivity openPage(Intent previous) {
        Intent page = new Intent(app, RequestPermissionsActivity.class).putExtra("previous_intent", previous);
        return Robolectric.buildActivity(RequestPermissionsActivity.class, page).setup().get();
    }

    @Test
    public void grantedAnswerReopensTheScreenThatAsked() {
        Intent previous = new Intent(Intent.ACTION_DIAL).setPackage(app.getPackageName());
        RequestPermissionsActivity page = openPage(previous);
        shadowOf(app).grantPermissions(ASKED);

        page.onRequestPermissionsResult(1, ASKED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(page.isFinishing());
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void onlyAPermanentDenialIsRememberedForTheMainScreen() {
        Intent previous = new Intent(Intent.ACTION_DIAL).setPackage(app.getPackageName());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // The system would still explain the permissions: ask again next time.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        openPage(previous).onRequestPermissionsResult(1, ASKED, denied);
        assertFalse((Boolean) PreferenceHelper.getNamedValue(app, "caller_id_new_pref", "pref_phone_key", false));
        assertEquals(app.getString(caller.id.phone.number.block.R.string.request_permission_app_failed),
                ShadowToast.getTextOfLatestToast());

        // "Don't ask again": the flags the dialpad and contacts screens read are set.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        RequestPermissionsActivity page = openPage(previous);
        page.onRequestPermissionsResult(1, ASKED, denied);
        assertTrue((Boolean) PreferenceHelper.getNamedValue(app, "caller_id_new_pref", "pref_phone_key", false));
        assertTrue((Boolean) PreferenceHelper.get(app, "caller_id_new_pref", "pref_contact_key", Boolean.FALSE));
        assertTrue(page.isFinishing());
    }
}
