package conversation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.blue.DialtactsActivity;
import com.android.blue.messages.sms.ui.conversation.ConversationListItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import caller.id.phone.number.block.R;
import swipemenu.SwipeItemLayout;

/** The messages tab as a user reaches it, and what its rows show, for the tests here. */
final class Tab {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
    }

    static long inbox(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, address);
        v.put(Telephony.Sms.BODY, body);
        v.put(Telephony.Sms.DATE, date);
        v.put(Telephony.Sms.READ, 0);
        return android.content.ContentUris.parseId(
                app().getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, v));
    }

    /** Runs the main looper, the background loopers and the app's worker threads until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            for (Looper l : ShadowLooper.getAllLoopers()) {
                shadowOf(l).idle();
            }
            // Lets a frame pass, so views changed by the work above get laid out.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The launcher screen opened on the messages tab (EXTRA_SHOW_TAB 1). */
    static ActivityController<DialtactsActivity> openMessagesTab() {
        returningUser();
        Intent intent = new Intent(app(), DialtactsActivity.class).putExtra("EXTRA_SHOW_TAB", 1);
        ActivityController<DialtactsActivity> c = Robolectric.buildActivity(DialtactsActivity.class, intent).setup();
        waitUntil(() -> !rows(list(c)).isEmpty());
        shadowOf(app()).clearNextStartedActivities();
        shadowOf(app()).clearStartedServices();
        return c;
    }

    /** A returning user: the main screen's own permissions granted and the consent answered. */
    static void returningUser() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS);
        app().getSharedPreferences("oxsdk_preferences", 0).edit().putInt("pref_custom_consent_string", 1).commit();
    }

    static ListView list(ActivityController<? extends android.app.Activity> c) {
        return list(c.get());
    }

    static ListView list(android.app.Activity a) {
        return a.findViewById(R.id.conv_normal_list);
    }

    /** "from: subject" of each row on screen. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof SwipeItemLayout
                    && ((SwipeItemLayout) child).getContentView() instanceof ConversationListItem) {
                View item = ((SwipeItemLayout) child).getContentView();
                rows.add(((TextView) item.findViewById(R.id.from)).getText() + ": "
                        + ((TextView) item.findViewById(R.id.subject)).getText());
            }
        }
        return rows;
    }

    static SwipeItemLayout row(ListView list, String from) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof SwipeItemLayout
                    && ((SwipeItemLayout) child).getContentView() instanceof ConversationListItem) {
                View item = ((SwipeItemLayout) child).getContentView();
                if (from.contentEquals(((TextView) item.findViewById(R.id.from)).getText())) {
                    return (SwipeItemLayout) child;
                }
            }
        }
        throw new AssertionError("no row " + from + " in " + rows(list));
    }

    /** Slides a row to the left with the finger, as a user opens its swipe menu. */
    static void swipeLeft(ListView list, SwipeItemLayout row) {
        float y = row.getTop() + row.getHeight() / 2f;
        float startX = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, startX - i * startX / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** Holds a finger on a row for longer than the long-press timeout. */
    static void longPress(ListView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Tab() {
    }
}
