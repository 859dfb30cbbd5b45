package caller.id.phone.number.block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app as Android does on a tap of its launcher icon (the
 * manifest's Application, then the activity of its MAIN/LAUNCHER filter) and prints what the
 * screen shows. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        // A returning user: the permissions granted on the first run, the consent answered.
        PackageManager pm = app.getPackageManager();
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        app.getSharedPreferences("oxsdk_preferences", 0).edit().putInt("pref_custom_consent_string", 1).commit();

        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            // Robolectric's package manager may not index launcher filters; read the manifest's.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = pm.resolveActivity(main, 0);
            launch = new Intent(main).setClassName(app, info.activityInfo.name);
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher activity: " + launcher.getName());

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Finishing: " + activity.isFinishing());
        if (activity.getActionBar() != null && activity.getActionBar().getCustomView() != null) {
            View bar = activity.getActionBar().getCustomView();
            TextView search = bar.findViewById(R.id.search_box_start_search);
            System.out.println("Search box: \"" + search.getHint() + "\"");
            View menu = bar.findViewById(R.id.dialtacts_options_menu_button);
            System.out.println("Menu button: " + menu.getContentDescription()
                    + (menu.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
        }
        if (activity instanceof FragmentActivity) {
            Fragment lists = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("favorites");
            if (lists != null && lists.getView() != null) {
                ViewGroup strip = lists.getView().findViewById(R.id.lists_pager_header);
                androidx.viewpager.widget.ViewPager pager = lists.getView().findViewById(R.id.lists_pager);
                System.out.println("Tabs: " + strip.getChildCount() + ", selected: " + pager.getCurrentItem());
                int i = 0;
                for (Fragment tab : lists.getChildFragmentManager().getFragments()) {
                    System.out.println("  tab " + (i++) + ": " + tab.getClass().getSimpleName());
                }
            }
        }
        View fab = activity.findViewById(R.id.floating_action_button);
        if (fab != null) {
            System.out.println("Floating button: " + fab.getContentDescription()
                    + (((View) fab.getParent()).getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
        }
        System.out.println("Screen texts:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
