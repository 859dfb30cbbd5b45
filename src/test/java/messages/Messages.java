package messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Runs what the app started (services, activities) the way Android would, for the tests here. */
final class Messages {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets every looper, the main one and the services' workers, finish its work. */
    static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper l : ShadowLooper.getAllLoopers()) {
                shadowOf(l).idle();
            }
        }
    }

    /** Lets this much time pass on every looper. */
    static void idleFor(long millis) {
        for (Looper l : ShadowLooper.getAllLoopers()) {
            shadowOf(l).idleFor(java.time.Duration.ofMillis(millis));
        }
        idle();
    }

    /** Runs the services the app has started so far, in order. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            Service s = Robolectric.buildService(c, i).create().startCommand(0, 1).get();
            idle();
            if (s instanceof IntentService) {
                idle();
            }
        }
    }

    /** The next activity the app started, brought up as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Class<T> expected) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    static long inbox(String address, String body, boolean read) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, address);
        v.put(Telephony.Sms.BODY, body);
        v.put(Telephony.Sms.READ, read ? 1 : 0);
        return android.content.ContentUris.parseId(
                app().getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, v));
    }

    private Messages() {
    }
}
