package call.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.blue.CallDetailActivity;

import app.util3.IntentFactory;

/**
 * What a call-log action view does when tapped: each tag builds the intent of its action.
 */
public abstract class ActionTag {

    public abstract Intent createIntent(Context context);

    public static ActionTag call(final String number) {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                return IntentFactory.newCallIntent(number);
            }
        };
    }

    public static ActionTag videoCall(final String number) {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                return IntentFactory.newVideoCallIntent(number, (String) null);
            }
        };
    }

    /** The call voicemail is reached through. */
    public static ActionTag unknown() {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                return IntentFactory.newVoicemailIntent();
            }
        };
    }

    public static ActionTag sms(final String number) {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                return IntentFactory.newSmsIntent(number);
            }
        };
    }

    /** The details screen of the calls with these ids (and of the voicemail, if any). */
    public static ActionTag details(final long date, final long[] callIds, final Uri voicemailUri) {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                Intent intent = new Intent(context, CallDetailActivity.class);
                intent.putExtra("EXTRA_CALL_LOG_IDS", callIds);
                if (voicemailUri != null) {
                    intent.putExtra("EXTRA_VOICEMAIL_URI", voicemailUri);
                }
                return intent;
            }
        };
    }

    /**
     * Saves the number as a new contact (isNewContact) or adds it to a contact the user picks.
     */
    public static ActionTag contact(final Uri lookupUri, final String name, final Uri photoUri,
            final String number, final boolean isNewContact) {
        return new ActionTag() {
            @Override
            public Intent createIntent(Context context) {
                return isNewContact ? IntentFactory.newInsertContactIntent(name, number, -1)
                        : IntentFactory.newContactEditIntent(name, number, -1);
            }
        };
    }
}
