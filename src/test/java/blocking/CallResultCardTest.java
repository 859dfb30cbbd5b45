package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.callresult.CallResultActivity;
import com.android.blue.callresult.entity.CallResultData;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.DatabaseHelperProvider;

/** The post-call card: what it shows and its block button. */
@RunWith(RobolectricTestRunner.class)
public class CallResultCardTest {

    private static String text(CallResultActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void unknownCallerIsShownAndBlockMovesItFromTheWhitelistToTheBlockList() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        UnBlockdPeople excluded = new UnBlockdPeople();
        excluded.mNumber = "5550123";
        db.saveUnBlockPeople(excluded);

        CallResultData data = new CallResultData();
        data.local_number = "5550123";
        data.phone_state = TelephonyManager.CALL_STATE_OFFHOOK;
        data.ringing = 0;
        data.duration = 65_000;
        CallResultActivity card = Robolectric.buildActivity(CallResultActivity.class,
                new Intent().putExtra("incoming_data", data)).setup().get();
        assertEquals("5550123", text(card, R.id.tv_number));
        assertEquals(card.getString(R.string.call_result_private_numbber), text(card, R.id.tv_name));
        assertEquals("01:05", text(card, R.id.tv_duration));
        assertEquals("the report button is offered for an unknown caller", View.VISIBLE,
                card.findViewById(R.id.tv_report).getVisibility());

        card.findViewById(R.id.tv_black).performClick();
        BlockdPeople blocked = db.getBlockPeopleList().get(0);
        assertEquals("5550123", blocked.mNumber);
        assertEquals(1, blocked.mBlockFromCallLog);
        assertTrue(db.getUnBlockPeopleList().isEmpty());
        assertEquals(card.getString(R.string.block_calllog_item), text(card, R.id.tv_black));

        card.findViewById(R.id.tv_sms).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertTrue(sms.getDataString().endsWith("5550123"));
    }
}
