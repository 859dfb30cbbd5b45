package dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.dialpad.DialpadFragment;
import com.android.blue.list.RegularSearchFragment;
import com.android.blue.list.SmartDialSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import provider.DatabaseHelperProvider;

/** Dialpad, smart-dial search, regular search and voice search on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DialpadSearchTest {

    @After
    public void forgetScreens() {
        Dialer.forgetScreens();
    }

    private static DialpadFragment dialpad(DialtactsActivity activity) {
        return (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag("dialpad");
    }

    private static String digits(DialtactsActivity activity) {
        return ((EditText) dialpad(activity).getView().findViewById(R.id.digits)).getText().toString();
    }

    /** The names shown by a search list. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(Dialer.texts(row).get(0));
        }
        return names;
    }

    /** Where the call went: the telecom service or a CALL intent. */
    private static String placedCall(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (!shadowOf(telecom).getAllOutgoingCalls().isEmpty()) {
            return shadowOf(telecom).getAllOutgoingCalls().get(0).address.toString();
        }
        Intent next;
        while ((next = shadowOf(Dialer.app()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                return next.getDataString();
            }
        }
        return null;
    }

    @Test
    public void dialIntentOpensTheDialpadWithTheNumberAndCallsIt() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")).setClass(Dialer.app(), DialtactsActivity.class);
        DialtactsActivity activity = Dialer.start(dial).get();
        assertTrue(dialpad(activity).isVisible());
        assertEquals("5550100", digits(activity));
        dialpad(activity).getView().findViewById(R.id.dialpad_floating_action_button).performClick();
        assertEquals("tel:5550100", placedCall(activity));

        // The tab-0 button opens an empty dialpad; keys type digits, delete removes the last one.
        DialtactsActivity main = Dialer.start().get();
        main.findViewById(R.id.floating_action_button).performClick();
        Dialer.idle();
        View pad = dialpad(main).getView();
        pad.findViewById(R.id.five).performClick();
        pad.findViewById(R.id.five).performClick();
        pad.findViewById(R.id.one).performClick();
        pad.findViewById(R.id.deleteButton).performClick();
        assertEquals("55", digits(main));

        // CALL_BUTTON shows the in-call screen and closes the main screen.
        Intent button = new Intent(Intent.ACTION_CALL_BUTTON).setClass(Dialer.app(), DialtactsActivity.class);
        assertTrue(Dialer.start(button).get().isFinishing());
    }

    @Test
    public void dialpadDigitsListMatchingContacts() {
        Dialer.grantAll();
        Dialer.Contacts contacts = Dialer.contacts();
        contacts.add("Jan", "5550100");
        contacts.add("Bob", "5559999");
        DialtactsActivity activity = Dialer.start().get();
        assertTrue(Dialer.waitFor(() -> !DatabaseHelperProvider.getHelper(activity).getLooseMatches("526").isEmpty()));

        activity.findViewById(R.id.floating_action_button).performClick();
        Dialer.idle();
        View pad = dialpad(activity).getView();
        for (int key : new int[] {R.id.five, R.id.two, R.id.six}) {
            pad.findViewById(key).performClick();
            Dialer.idle();
        }
        SmartDialSearchFragment results = (SmartDialSearchFragment)
                activity.getSupportFragmentManager().findFragmentByTag("smartdial");
        assertTrue(Dialer.waitFor(results::hasResults));
        assertEquals(List.of("Jan"), rows(results.getListView()));
    }

    @Test
    public void searchBoxListsMatchingContactsAndNumberShortcuts() {
        Dialer.grantAll();
        Dialer.Contacts contacts = Dialer.contacts();
        contacts.add("Ann Lee", "5550100");
        contacts.add("Joanna", "5550111");
        contacts.add("Bob", "5559999");
        DialtactsActivity activity = Dialer.start().get();
        View searchBox = activity.getActionBar().getCustomView();
        searchBox.findViewById(R.id.search_box_start_search).performClick();
        EditText query = searchBox.findViewById(R.id.search_view);
        query.setText("ann");
        Dialer.idle();
        RegularSearchFragment results = (RegularSearchFragment)
                activity.getSupportFragmentManager().findFragmentByTag("search");
        assertTrue(Dialer.waitFor(() -> results.getListView().getAdapter().getCount() == 2));
        assertEquals(List.of("Ann Lee", "Joanna"), rows(results.getListView()));

        query.setText("555");
        assertTrue(Dialer.waitFor(() -> rows(results.getListView()).contains("Create new contact")));
        assertTrue(rows(results.getListView()).contains("Send SMS"));

        query.setText("");
        Dialer.idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void voiceSearchResultLandsInTheSearchBox() {
        // A speech recogniser is installed.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.example.speech";
        recogniser.activityInfo.name = "Recogniser";
        shadowOf(Dialer.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        ActivityController<DialtactsActivity> controller = Dialer.start();
        DialtactsActivity activity = controller.get();
        View voice = activity.getActionBar().getCustomView().findViewById(R.id.voice_search_button);
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());

        ArrayList<String> heard = new ArrayList<>(List.of("Jan"));
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        controller.resume();
        Dialer.idle();
        TextView box = activity.getActionBar().getCustomView().findViewById(R.id.search_view);
        assertEquals("Jan", box.getText().toString());
    }
}
