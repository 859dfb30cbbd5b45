package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import caller.id.phone.number.block.R;

import com.android.blue.callresult.CallResultActivity;
import com.android.blue.callresult.entity.CallResultData;
import com.android.blue.service.InterceptBlockPhoneService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.net.ssl.HttpsURLConnection;

import app.http.HttpManager;
import callerid.api.CallerIdInfoResponse;
import callerid.api.CategoryListResponse;
import calleridserver.CallerIdServer;

/**
 * Caller ID against the stand-in server (stubs/calleridserver), which the hosts file of the tests
 * (jdk.net.hosts.file) puts at this machine under the name the app uses.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {
    private CallerIdServer server;
    private javax.net.ssl.SSLSocketFactory defaultSockets;
    private Application app;

    /** Tells the test when the app's replies have been posted. */
    public static class Replies {
        volatile int callerIds;
        volatile int categoryLists;

        @Subscribe
        public void on(CallerIdInfoResponse response) {
            callerIds++;
        }

        @Subscribe
        public void on(CategoryListResponse response) {
            categoryLists++;
        }
    }

    private final Replies replies = new Replies();

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("callerid-data").toFile();
        Files.copy(Paths.get(CallerIdServer.DEFAULT_DATA, "categories.tsv"), new File(data, "categories.tsv").toPath());
        Files.write(new File(data, "numbers.tsv").toPath(), new byte[0]);
        server = new CallerIdServer(443, data).start();
        server.know("5550199", "Acme Support", "US", "CA", "San Jose", "1 Main St", "business", "Example Telecom");
        defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingContext().getSocketFactory());
        app = RuntimeEnvironment.getApplication();
        HttpManager.init(app);
        EventBus.getDefault().register(replies);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(replies);
        server.stop();
        // The other tests' servers (the themes server) are trusted by the JVM's default.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lookedUpCallerReachesThePostCallCardAndAReportReachesTheServer() {
        ServiceController<InterceptBlockPhoneService> service =
                Robolectric.buildService(InterceptBlockPhoneService.class).create();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550199");
        Wait.until(() -> replies.callerIds > 0);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550199");
        Intent card = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (CallResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                card = next;
            }
        }
        CallResultData data = card.getParcelableExtra("incoming_data");
        // The reply's details are ciphered with a key that only the (absent) native library holds.
        assertEquals("", data.name);
        assertEquals("5550199", data.local_number);
        service.destroy();

        // An unknown caller's card fetches the report categories; a report is sent to the server.
        CallResultData unknown = new CallResultData();
        unknown.local_number = "5550123";
        CallResultActivity screen = Robolectric.buildActivity(CallResultActivity.class,
                new Intent().putExtra("incoming_data", unknown)).setup().get();
        Wait.until(() -> replies.categoryLists > 0);
        screen.findViewById(R.id.tv_report).performClick();
        ListView categories = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(5, categories.getAdapter().getCount());
        assertEquals("Fraud", categories.getAdapter().getItem(1));
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        Wait.until(() -> !server.reports().isEmpty());
        assertEquals("5550123 2", server.reports().get(0));
    }
}
