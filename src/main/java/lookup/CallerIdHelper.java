package lookup;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callerid.api.CallerIdInfoResponse;
import callerid.api.CategoryListRequest;
import callerid.api.CategoryListResponse;
import callerid.api.FetchCallerIdRequest;
import callerid.api.ReportCategoryRequest;
import callerid.api.ReportResponse;
import callerid.api.TokenRequest;
import callerid.api.TokenResponse;
import common.PreferenceHelper;

/**
 * Client of the caller-ID server. Every request names the device (id, the Android id); the token
 * request signs with the app's package name, the others with the token it returned (pref
 * callerid_token). Replies are posted on the EventBus: CallerIdInfoResponse to the blocking
 * service, CategoryListResponse to the post-call card. A lookup made before there is a token
 * waits for the token reply.
 */
public class CallerIdHelper {
    private static final int REQUEST_TOKEN = 1;
    private static final int REQUEST_FETCH = 2;
    private static final int REQUEST_CATEGORIES = 3;
    private static final int REQUEST_REPORT = 4;

    private static String pendingNumber;
    private static Context appContext;
    private static final TokenListener tokenListener = new TokenListener();

    /** Sends the lookup that waited for a token once the token reply is in. */
    public static class TokenListener {
        @Subscribe
        public void onToken(TokenResponse response) {
            String number = pendingNumber;
            pendingNumber = null;
            if (number != null && !TextUtils.isEmpty(getToken(appContext))) {
                fetch(appContext, number);
            }
        }
    }

    private static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String getToken(Context context) {
        return (String) PreferenceHelper.get(context, "callerid_token", "");
    }

    public static void fetchToken(Context context) {
        new TokenRequest(getDeviceId(context), context.getPackageName())
                .execute(REQUEST_TOKEN, new TokenResponse());
    }

    /** Looks the number up; the reply reaches InterceptBlockPhoneService.onGetCallerIdResponse. */
    public static void showCallerId(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (TextUtils.isEmpty(getToken(context))) {
            appContext = context.getApplicationContext();
            pendingNumber = number;
            if (!EventBus.getDefault().isRegistered(tokenListener)) {
                EventBus.getDefault().register(tokenListener);
            }
            fetchToken(context);
            return;
        }
        fetch(context, number);
    }

    private static void fetch(Context context, String number) {
        new FetchCallerIdRequest(getDeviceId(context), getToken(context), number)
                .execute(REQUEST_FETCH, new CallerIdInfoResponse());
    }

    /** The server refused the token: drop it and get a new one. */
    public static void handleError(Context context) {
        PreferenceHelper.put(context, "callerid_token", "");
        fetchToken(context);
    }

    /** The report categories; the reply reaches CallResultActivity.onGetReportTypeResponse. */
    public static void fetchCategoryList(Context context, String number) {
        new CategoryListRequest(getDeviceId(context), getToken(context), number == null ? "" : number)
                .execute(REQUEST_CATEGORIES, new CategoryListResponse());
    }

    public static void reportNumber(Context context, String number, int category) {
        new ReportCategoryRequest(getDeviceId(context), getToken(context), number == null ? "" : number, category)
                .execute(REQUEST_REPORT, new ReportResponse());
    }
}
