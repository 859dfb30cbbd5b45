/*
 * Builds intents for calling, video calling, voicemail, texting, adding or editing contacts, and
 * opening subscription management. Call overloads that take a string number convert it through
 * CallUris.getCallUri. Every call path ends in the four-argument newCallIntent, which sets the
 * video state and adds the origin and phone account only when they are non-null. Contact overloads
 * create a base insert or insert-or-edit intent and then share putContactExtras, where a null name
 * or number, or a type of -1, means that extra is left out.
 */
package app.util3;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

import dialer.CallUris;

public class IntentFactory {

    public static Intent newContactEditIntent() {
        // Insert-or-edit with only a MIME type and no data lets the user pick an existing contact
        // or create a new one.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, null);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return intent;
    }

    /**
     * Set a number from a string for add to contacts
     * @param number The only number to be set
     * @return Intent
     */
    public static Intent newContactEditIntent(CharSequence number) {
        return newContactEditIntent(null, number, -1);
    }

    public static Intent newContactEditIntent(CharSequence name, CharSequence number, int type) {
        Intent intent = newContactEditIntent();
        putContactExtras(intent, name, number, type);
        return intent;
    }

    public static Intent newCallIntent(Uri number){
        return newCallIntent(number, null, null);
    }

    public static Intent newCallIntent(Uri number, String callOrigin, PhoneAccountHandle phoneAccountHandle){
        // Defaults to an audio-only call; the video overloads pass STATE_BIDIRECTIONAL instead.
        return newCallIntent(number, callOrigin, phoneAccountHandle, VideoProfile.STATE_AUDIO_ONLY);
    }

    public static Intent newCallIntent(String number){
        return newCallIntent(number, null, null);
    }

    /**
     *
     * @param number The number to call
     * @param phoneAccountHandle The phone account handle to put on the call, or null.
     * @return Intent to launch the call activity
     */
    public static Intent newCallIntent(String number, PhoneAccountHandle phoneAccountHandle){
        return newCallIntent(number, null, phoneAccountHandle);
    }

    public static Intent newCallIntent(String number, String callOrigin){
        return newCallIntent(CallUris.getCallUri(number), callOrigin, null);
    }

    public static Intent newCallIntent(String number, String callOrigin, PhoneAccountHandle phoneAccountHandle){
        return newCallIntent(CallUris.getCallUri(number), callOrigin, phoneAccountHandle);
    }

    /**
     * Method to create an intent to open the subscription management page for an app in the
     * Play store.
     *
     * @param packageName The Android package name of the subscription to modify.
     * @param skuId The SKU id of the subscription to modify.
     * @return An intent which can be used to view the subscriptions.
     */
    public static Intent newSubscriptionIntent(String packageName, String skuId) {
        final String SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
        // Format arguments go in sku-then-package order to match the placeholders, so
        // newSubscriptionIntent("p", "s") yields sku=s&package=p.
        final String url = String.format(SUBSCRIPTION_URL, skuId, packageName);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent newInsertContactIntent() {
        // A plain insert targets the contacts content URI, so it always creates a new contact
        // rather than offering to edit one.
        return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
    }

    public static Intent newInsertContactIntent(CharSequence number) {
        return newInsertContactIntent(null, number, -1);
    }

    public static Intent newInsertContactIntent(CharSequence name, CharSequence number, int type) {
        Intent intent = newInsertContactIntent();
        putContactExtras(intent, name, number, type);
        return intent;
    }

    public static Intent newSmsIntent(CharSequence number){
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
    }

    public static Intent newVideoCallIntent(String number, PhoneAccountHandle phoneAccountHandle){
        return newVideoCallIntent(number, null, phoneAccountHandle);
    }

    public static Intent newVideoCallIntent(String number, String callOrigin) {
        return newCallIntent(CallUris.getCallUri(number), callOrigin, null, VideoProfile.STATE_BIDIRECTIONAL);
    }

    public static Intent newVideoCallIntent(String number, String callOrigin, PhoneAccountHandle phoneAccountHandle) {
        return newCallIntent(CallUris.getCallUri(number), callOrigin, phoneAccountHandle, VideoProfile.STATE_BIDIRECTIONAL);
    }

    public static Intent newVoicemailIntent() {
        // Voicemail goes through the same audio-only call path, using a voicemail-scheme URI.
        return newCallIntent(Uri.fromParts("voicemail", "", null));
    }

    public static Intent newCallIntent(Uri number, String callOrigin, PhoneAccountHandle phoneAccountHandle, int videoTech) {
        // ACTION_CALL places the call directly instead of opening the dialer, and starting it
        // requires the call-phone permission.
        final Intent intent = new Intent(Intent.ACTION_CALL, number);
        intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, videoTech);
        if (callOrigin != null) {
            // The origin is stored under a literal extra key string, not a platform constant.
            intent.putExtra("com.android.phone.CALL_ORIGIN", callOrigin);
        }
        if (phoneAccountHandle != null) {
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
        }
        return intent;
    }

    private static void putContactExtras(Intent intent, CharSequence name, CharSequence number, int type) {
        if (number != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        // -1 is the marker for no type, so a caller cannot request a phone type with that value.
        if (type != -1) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, type);
        }
    }
}
