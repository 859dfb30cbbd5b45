package themes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.service.CalldoradoClientService;
import com.calldorado.android.ui.DebugDialog;

import common.IClientService;
import common.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Calldorado debug dialog and client service. */
@RunWith(RobolectricTestRunner.class)
public class CalldoradoTest {

    private static <T extends View> T find(View root, Class<T> type, String textOrHint) {
        if (type.isInstance(root) && root instanceof android.widget.TextView) {
            android.widget.TextView tv = (android.widget.TextView) root;
            if (textOrHint.contentEquals(tv.getText()) || (tv.getHint() != null && textOrHint.contentEquals(tv.getHint()))) {
                return type.cast(root);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, textOrHint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDebugDialogSwitchesTheAdServerAndBack() {
        // The ad service binds as the system would bind it.
        AdLoadingService ads = Robolectric.buildService(AdLoadingService.class).create().get();
        shadowOf(Themes.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Themes.app(), AdLoadingService.class), ads.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugDialog dialog = new DebugDialog(activity);
        dialog.show();
        Themes.idle();
        View root = dialog.getWindow().getDecorView();
        EditText box = find(root, EditText.class, "(0=default)");
        Button ok = find(root, Button.class, "Ok");

        box.setText("staging");
        ok.performClick();
        assertEquals("https://traffic.staging.adserver.example", SdkManager.baseUrl);

        box.setText("production");
        ok.performClick();
        assertEquals("https://traffic.adserver.example", SdkManager.baseUrl);
        dialog.dismiss();
    }

    @Test
    public void theClientServiceAnswersWithItsId() throws RemoteException {
        CalldoradoClientService service = Robolectric.buildService(CalldoradoClientService.class).create().get();
        IClientService binder = (IClientService) service.onBind(null);
        assertEquals("Hellow from yaw=" + Themes.app().getPackageName(), binder.getMessage());
    }
}
