package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.blue.RecommendACRActivity;
import com.android.blue.callresult.CallResultActivity;
import com.android.blue.callresult.entity.CallResultData;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;
import com.android.blue.database.UnBlockdPeople;
import com.android.blue.service.InterceptBlockPhoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.util3.AppUtils;
import common.PreferenceHelper;
import provider.DatabaseHelperProvider;

/**
 * The blocking rules and their order in the blocking service: the service is started as the main screen
 * starts it, and phone-state broadcasts are sent as Android sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EndCallCounter.class)
public class InterceptServiceTest {
    private Application app;
    private DialerDatabaseHelper db;
    private ServiceController<InterceptBlockPhoneService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelperProvider.getHelper(app);
        EndCallCounter.ended = 0;
        InterceptBlockPhoneService.startInterceptService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InterceptBlockPhoneService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(InterceptBlockPhoneService.class, started).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rings, and tells whether the service ended the call. */
    private boolean ringIsEnded(String number) {
        int before = EndCallCounter.ended;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        boolean ended = EndCallCounter.ended > before;
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        shadowOf(app).clearNextStartedActivities();
        return ended;
    }

    /** The started activity of the given class, skipping others started before it. */
    private Intent started(Class<?> activityClass) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (activityClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private void block(String number, int type) {
        BlockdPeople people = new BlockdPeople();
        people.mNumber = number;
        people.mBlockType = type;
        db.saveBlockdPeople(people);
    }

    private static List<BlockdRecord> waitForHistory(DialerDatabaseHelper db) throws InterruptedException {
        List<BlockdRecord> history = db.getBlockedHistoryList();
        for (int i = 0; i < 50 && history.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            history = db.getBlockedHistoryList();
        }
        return history;
    }

    @Test
    public void listedNumberIsEndedAndWrittenToHistory() throws Exception {
        block("5550100", 0);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        assertEquals(1, EndCallCounter.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        List<BlockdRecord> history = waitForHistory(db);
        assertEquals(1, history.size());
        assertEquals("5550100", history.get(0).mNumber);
        assertNotNull(history.get(0).mTime);
        assertNull("a blocked call gets no post-call card", started(CallResultActivity.class));
    }

    @Test
    public void unlistedCallRingsAndThePostCallCardFollows() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550123");
        assertEquals(0, EndCallCounter.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent card = started(CallResultActivity.class);
        CallResultData data = card.getParcelableExtra("incoming_data");
        assertEquals("5550123", data.local_number);
        assertEquals(TelephonyManager.CALL_STATE_RINGING, data.phone_state);
    }

    @Test
    public void prefixRuleAndTheWhitelistException() {
        block("1900", 1);
        assertTrue(ringIsEnded("+1 900 555 0100"));
        UnBlockdPeople excluded = new UnBlockdPeople();
        excluded.mNumber = "19005550111";
        db.saveUnBlockPeople(excluded);
        assertFalse("the whitelist comes before the prefix", ringIsEnded("+1 900 555 0111"));
    }

    @Test
    public void blockModesUnknownNumbersAndCallsDuringACall() {
        assertFalse(ringIsEnded("5550123"));
        PreferenceHelper.put(app, "block_mode", 5);
        assertTrue("mode 5 blocks numbers not in the contacts", ringIsEnded("5550123"));
        PreferenceHelper.put(app, "block_mode", 3);

        assertFalse(ringIsEnded(""));
        PreferenceHelper.put(app, "block_unknown_num", true);
        assertTrue(ringIsEnded(""));

        block("5550100", 0);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550777");
        int before = EndCallCounter.ended;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        assertEquals("a listed number ringing during a call passes while block_during_calls is off",
                before, EndCallCounter.ended);
    }

    @Test
    public void doNotDisturbLetsOnlyThePrivateListRing() {
        PreferenceHelper.put(app, "is_open_manual_not_disturb_switch", true);
        assertTrue(ringIsEnded("5550123"));
        PrivatePeople friend = new PrivatePeople();
        friend.mNumber = "5550124";
        db.savePrivatePeople(friend);
        PreferenceHelper.put(app, "do_not_disturb_allow_private_list", true);
        assertFalse(ringIsEnded("5550124"));
        assertTrue(ringIsEnded("5550125"));
        assertTrue("do-not-disturb writes no block history", db.getBlockedHistoryList().isEmpty());
    }

    @Test
    public void numberThatRangOnceIsAddedToTheBlockList() throws InterruptedException {
        PreferenceHelper.put(app, "block_rings_only_once_num", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550155");
        Thread.sleep(1000); // the service times the ring with the wall clock
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550155");
        List<BlockdPeople> rangOnce = db.getDifferentBlockTypeList(2);
        assertEquals(1, rangOnce.size());
        assertEquals("5550155", rangOnce.get(0).mNumber);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550156");
        Thread.sleep(2700);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550156");
        assertEquals("a call that rang 2.7 s is not a one-ring call", 1, db.getDifferentBlockTypeList(2).size());

        PreferenceHelper.put(app, "is_open_manual_not_disturb_switch", true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550157");
        Thread.sleep(1000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550157");
        assertEquals("a call that do-not-disturb ended is not a one-ring call", 1, db.getDifferentBlockTypeList(2).size());
    }

    @Test
    public void answeredCallIsFollowedByTheCompanionAppRecommendation() {
        AppUtils.initFirstRun(app);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550123");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent recommend = started(RecommendACRActivity.class);
        assertEquals("acr", recommend.getStringExtra("app_name"));
        assertEquals(1, (int) PreferenceHelper.get(app, "recommend_other_app_dialog_show_count", 0));

        RecommendACRActivity screen = Robolectric.buildActivity(RecommendACRActivity.class, recommend).setup().get();
        screen.findViewById(caller.id.phone.number.block.R.id.recommend_install).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("id=call.recorder.automatic.acr"));

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550123");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull("the second showing waits two days", started(RecommendACRActivity.class));
    }
}
