package dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.blue.interactions.OutgoingIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** An outgoing call to a contact undemotes it. */
@RunWith(RobolectricTestRunner.class)
public class UndemoteTest {

    private static Intent outgoing(String number) {
        return new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
    }

    @Test
    public void outgoingCallUndemotesTheCalledContactOnly() {
        Dialer.grantAll();
        Dialer.Contacts contacts = Dialer.contacts();
        long jan = contacts.add("Jan", "5550100");
        contacts.add("Bob", "5559999");

        Dialer.app().sendBroadcast(outgoing("5550100"));
        Dialer.idle();
        Intent service = shadowOf(Dialer.app()).getNextStartedService();
        assertEquals(OutgoingIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(OutgoingIntentService.class, service).handleIntent();
        assertEquals(List.of(String.valueOf(jan)), contacts.undemoted);

        // A number of no contact undemotes nothing; an empty number starts no service.
        Robolectric.buildIntentService(OutgoingIntentService.class, outgoing("5551234")).handleIntent();
        assertEquals(1, contacts.undemoted.size());
        Dialer.app().sendBroadcast(outgoing(""));
        Dialer.idle();
        assertTrue(shadowOf(Dialer.app()).getNextStartedService() == null);
    }
}
