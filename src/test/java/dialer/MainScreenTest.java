package dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.airbnb.lottie.LottieAnimationView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.blue.DialerApplication;
import com.android.blue.DialtactsActivity;
import com.android.blue.ExitActivity;
import com.android.blue.RequestPermissionsActivity;
import com.android.blue.SplashActivity;
import com.android.blue.billing.BillingActivity;
import com.android.blue.firebasepush.PushData;
import com.android.blue.firebasepush.PushWindowActivity;
import com.android.blue.list.ListsFragment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.premium.PremiumPrefs;
import billing.BillingManager;
import event.AppFinishEvent;
import event.PushReceivedEvent;
import status.AppStatus;

/** The start and the main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void forgetScreens() {
        Dialer.forgetScreens();
    }

    static ListsFragment lists(DialtactsActivity activity) {
        return (ListsFragment) activity.getSupportFragmentManager().findFragmentByTag("favorites");
    }

    static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(Dialer.app()).getNextStartedActivity()) != null) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void startShowsTheTabsTheFabAndTheSearchBox() {
        DialtactsActivity activity = Dialer.start().get();
        assertNotNull(DialerApplication.getInstance());
        assertTrue(AppStatus.isAppRunning(activity));

        ListsFragment lists = lists(activity);
        assertEquals(5, lists.getPageCount());
        List<String> tabs = new ArrayList<>();
        for (Fragment tab : lists.getChildFragmentManager().getFragments()) {
            tabs.add(tab.getClass().getName());
        }
        assertTrue(tabs.toString(), tabs.containsAll(List.of("call.log.CallLogFragment",
                "app.conversation.ConversationListFragment", "com.android.blue.list.AllContactsFragment",
                "app.theme.list.ThemeTabsFragment", "app.blockui.BlockManagerFragment")));
        assertEquals(0, lists.getCurrentPage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floating_action_button_container).getVisibility());
        TextView search = activity.getActionBar().getCustomView().findViewById(R.id.search_box_start_search);
        assertEquals("Search contacts and places", search.getHint().toString());

        // The intent picks the tab.
        Intent showContacts = new Intent(Dialer.app(), DialtactsActivity.class).putExtra("EXTRA_SHOW_TAB", 2);
        assertEquals(2, lists(Dialer.start(showContacts).get()).getCurrentPage());
        Intent blocker = new Intent("com.android.blue.block.BlockerFilterActivity").setClass(Dialer.app(), DialtactsActivity.class);
        assertEquals(4, lists(Dialer.start(blocker).get()).getCurrentPage());
        Intent calls = new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE).setClass(Dialer.app(), DialtactsActivity.class);
        assertEquals(0, lists(Dialer.start(calls).get()).getCurrentPage());
    }

    @Test
    public void permissionPageOnFirstRunOnly() {
        Dialer.consentStored();
        DialtactsActivity first = Dialer.track(Robolectric.buildActivity(DialtactsActivity.class).create().get());
        assertTrue(first.isFinishing());
        Intent page = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), page.getComponent().getClassName());

        RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class, page).setup().get();
        request.findViewById(R.id.tv_start).performClick();
        assertEquals(View.GONE, request.findViewById(R.id.rl_start_page).getVisibility());
        request.findViewById(R.id.tv_request).performClick();
        assertTrue(List.of(shadowOf(request).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_CONTACTS));
        // Granted: the page reopens the screen it was started for.
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        Dialer.grantAll();
        int[] granted = new int[asked.length];
        request.onRequestPermissionsResult(1, asked, granted);
        assertTrue(request.isFinishing());
        assertEquals(DialtactsActivity.class.getName(),
                shadowOf(Dialer.app()).getNextStartedActivity().getComponent().getClassName());

        // Still without permissions, the next start opens the main screen itself.
        startedActivities();
        DialtactsActivity second = Dialer.track(Robolectric.buildActivity(DialtactsActivity.class).create().get());
        assertFalse(second.isFinishing());
        assertFalse(startedActivities().contains(RequestPermissionsActivity.class.getName()));
    }

    @Test
    public void splashOnEveryStartButTheFirst() {
        Dialer.start();
        assertFalse(startedActivities().contains(SplashActivity.class.getName()));
        Dialer.start();
        assertTrue(startedActivities().contains(SplashActivity.class.getName()));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFromThePlainTabsExitsWithTheAnimation() {
        ShadowSettings.setCanDrawOverlays(true);
        DialtactsActivity activity = Dialer.start().get();
        startedActivities();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(startedActivities().contains(ExitActivity.class.getName()));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        LottieAnimationView animation = exit.findViewById(R.id.lottie_animation_view);
        // It has a composition and plays on its own.
        assertTrue(Dialer.waitFor(() -> animation.getComposition() != null && animation.getProgress() > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void launcherShortcutsForMessagesAndContactsAreMadeOnce() {
        Dialer.start();
        ShortcutManager shortcuts = Dialer.app().getSystemService(ShortcutManager.class);
        List<Integer> tabs = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts.getPinnedShortcuts()) {
            Intent target = shortcut.getIntent();
            assertEquals(DialtactsActivity.class.getName(), target.getComponent().getClassName());
            tabs.add(target.getIntExtra("EXTRA_SHOW_TAB", -1));
        }
        tabs.sort(null);
        assertEquals(List.of(1, 2), tabs);
        Dialer.start();
        assertEquals(2, shortcuts.getPinnedShortcuts().size());
    }

    @Test
    public void bannersForNotificationsOffAndRemoveAds() {
        ShadowSettings.setCanDrawOverlays(false);
        NotificationManager nm = (NotificationManager) Dialer.app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        DialtactsActivity activity = Dialer.start().get();
        View lists = lists(activity).getView();
        assertEquals(View.VISIBLE, lists.findViewById(R.id.tv_notification_banner).getVisibility());
        // No overlay permission: the guide over the screen and the banner in the list ask for it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_start_bg_permission).getVisibility());
        assertEquals(View.VISIBLE, lists.findViewById(R.id.lists_banner_layout).getVisibility());
        startedActivities();
        lists.findViewById(R.id.lists_banner_layout).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(View.VISIBLE, lists.findViewById(R.id.main_banner_layout).getVisibility());
        startedActivities();
        lists.findViewById(R.id.banner_remove_layout).performClick();
        assertTrue(startedActivities().contains(BillingActivity.class.getName()));

        shadowOf(nm).setNotificationsEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        activity = Dialer.start().get();
        assertEquals(View.GONE, lists(activity).getView().findViewById(R.id.tv_notification_banner).getVisibility());
        assertEquals(View.GONE, lists(activity).getView().findViewById(R.id.lists_banner_layout).getVisibility());
    }

    @Test
    public void onlyAPaidPurchaseReportedToTheMainScreenRemovesTheAds() throws Exception {
        DialtactsActivity activity = Dialer.start().get();
        BillingManager billing = ReflectionHelpers.getField(activity, "managerHelper");
        for (int state : new int[] {4, 0}) { // pending, then purchased
            Purchase purchase = new Purchase("{\"productId\":\"ci_1_month\",\"purchaseState\":" + state
                    + ",\"purchaseToken\":\"t\",\"acknowledged\":true}", "signature");
            billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    List.of(purchase));
            assertEquals(state == 0, PremiumPrefs.isAdsRemoved(activity));
        }
    }

    @Test
    public void pushOpensThePushWindowAndFinishEventClosesTheScreen() {
        DialtactsActivity activity = Dialer.start().get();
        startedActivities();
        PushData push = new PushData();
        push.title = "Hi";
        push.content = "a;b";
        push.packageName = "caller.id.phone.number.block";
        push.downloadUrl = "market://details?id=caller.id.phone.number.block";
        EventBus.getDefault().post(new PushReceivedEvent(push));
        Dialer.idle();
        Intent window = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(PushWindowActivity.class.getName(), window.getComponent().getClassName());
        PushWindowActivity shown = Robolectric.buildActivity(PushWindowActivity.class, window).setup().get();
        assertEquals("Hi", ((TextView) shown.findViewById(R.id.push_title)).getText().toString());
        assertEquals("a\nb\n", ((TextView) shown.findViewById(R.id.push_content)).getText().toString());
        assertEquals("Upgrade", ((TextView) shown.findViewById(R.id.push_down_bg)).getText().toString());

        EventBus.getDefault().post(new AppFinishEvent());
        Dialer.idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(Dialer.app()).getNextStartedActivity());
    }

    @Test
    public void aDataMessageToTheMessagingServiceOpensThePushWindow() throws Exception {
        Dialer.start();
        startedActivities();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(Dialer.app().getPackageName());
        String name = Dialer.app().getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(name).asSubclass(Service.class)).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData(PushData.EXTRA_KEY, "{\"title\":\"Hi\",\"content\":\"a;b\"}").build());
        Dialer.idle();
        Intent window = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(PushWindowActivity.class.getName(), window.getComponent().getClassName());
        PushData shown = window.getParcelableExtra(PushData.EXTRA_KEY);
        assertEquals("Hi", shown.title);
        assertEquals("a;b", shown.content);
    }
}
