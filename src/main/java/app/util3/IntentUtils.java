package app.util3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import caller.id.phone.number.block.R;

/**
 * Intents of the menu and the About screen: store page, web page, feedback e-mail and share.
 * Each one starts in a new task, so any context can call them; a missing handler is ignored.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static void openMarket(Context context, String marketUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        intent.setPackage("com.android.vending");
        if (!start(context, intent)) {
            // No store app: the same link opens in the browser.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openFacebookPage(Context context) {
        openUrl(context, context.getString(R.string.facebook_page_url));
    }

    /**
     * Opens the mail composer addressed to the feedback address, with the device summary in the
     * body.
     */
    public static void sendFeedbackEmail(Context context, String deviceInfo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_email_subject,
                context.getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + deviceInfo);
        start(context, intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_app_title));
        start(context, chooser);
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
