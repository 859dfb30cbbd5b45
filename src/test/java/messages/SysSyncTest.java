package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.android.blue.messages.external.providers.ProviderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Bringing the app's store up to date with the system's messages (ProviderHelper.refresh, as
 * the popup does once the app is the default SMS app): ProviderService starts SyncService code
 * 1001, whose SysSyncHelper copies each message not copied yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SysSyncTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
        Messages.inbox("5550100", "Hi there", false);
        Messages.inbox("5550123", "Lunch?", true);
    }

    private static void sync() throws Exception {
        ProviderHelper.refresh(Messages.app());
        Messages.runStartedServices();
        Messages.idleFor(1000);
    }

    private static List<String> rows(String path, String column) {
        List<String> list = new ArrayList<>();
        Cursor c = Messages.app().getContentResolver().query(Uri.parse("content://callerid_mmssms/" + path),
                new String[]{column}, null, null, column + " ASC");
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    @Test
    public void systemMessagesAreCopiedOnceIntoTheAppStore() throws Exception {
        sync();
        sync();

        assertEquals(List.of("Hi there", "Lunch?"), rows("sms", "body"));
        assertEquals(List.of("5550100", "5550123"), rows("canonical-addresses", "address"));
        assertEquals(List.of("0", "1"), rows("sms", "read"));
        boolean finished = false;
        for (Intent b : shadowOf(Messages.app()).getBroadcastIntents()) {
            finished |= "caller.id.phone.number.block.action.ACTION_SYNC_ALL_DATA".equals(b.getAction());
        }
        assertTrue(finished);

        Messages.inbox("5550100", "See you", false);
        sync();
        assertEquals(List.of("Hi there", "Lunch?", "See you"), rows("sms", "body"));
    }
}
