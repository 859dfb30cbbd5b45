/*
 * Static helpers around the messaging and dialer screens: chat bubble style lookup, timestamp
 * normalisation, two-pass downsampled bitmap decoding, intents, dialogs, broadcast alarms, SIM
 * operator codes and top-activity checks. Preference-backed helpers read the default
 * SharedPreferences through getPrefs. getBubbleIcon resolves the stored style index through
 * getBubbleStyleIndex into three parallel drawable arrays. isTimeGapExceeded normalises both times
 * through toMillis and isInMillisRange before comparing them. The only state held here is those
 * constant arrays; everything else lives in preferences or system services.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import app.cache.ImplRouter;
import compat.PendingIntentFlags;
import status.AppStatus;
import com.android.blue.DialtactsActivity;
import com.android.blue.messages.sms.ui.ComposeMessageActivity;
import com.android.blue.messages.sms.ui.MessageSignatures;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

public class AppUtils {
    /**
     * The three arrays are parallel: one style index picks the preview, received and sent
     * drawables, so any reorder or addition must touch all three; each holds 9 entries.
     */
    public static final int[] bubbleStyleIcons = new int[]{
            R.drawable.ic_bubble_style_04,
            R.drawable.ic_bubble_style_09,
            R.drawable.ic_bubble_style_05,
            R.drawable.ic_bubble_style_01,
            R.drawable.ic_bubble_style_06,
            R.drawable.ic_bubble_style_03,
            R.drawable.ic_bubble_style_02,
            R.drawable.ic_bubble_style_08,
            R.drawable.ic_bubble_style_07,
    };

    public static final int[] bubbleReceiveIcons = new int[] {
            R.drawable.ic_bubble_style_04_receive,
            R.drawable.ic_bubble_style_09_receive,
            R.drawable.ic_bubble_style_05_receive,
            R.drawable.ic_bubble_style_01_receive,
            R.drawable.ic_bubble_style_06_receive,
            R.drawable.ic_bubble_style_03_receive,
            R.drawable.ic_bubble_style_02_receive,
            R.drawable.ic_bubble_style_08_receive,
            R.drawable.ic_bubble_style_07_receive,
    };

    public static final int[] bubbleSendIcons = new int[] {
            R.drawable.ic_bubble_style_04_send,
            R.drawable.ic_bubble_style_09_send,
            R.drawable.ic_bubble_style_05_send,
            R.drawable.ic_bubble_style_01_send,
            R.drawable.ic_bubble_style_06_send,
            R.drawable.ic_bubble_style_03_send,
            R.drawable.ic_bubble_style_02_send,
            R.drawable.ic_bubble_style_08_send,
            R.drawable.ic_bubble_style_07_send,
    };

    public static int getBubbleStyleIndex(Context context) {
        // -1 marks an unset preference and maps to style 0.
        int index = getPrefs(context).getInt("pref_bubble_style_index", -1);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    public static int getBubbleIcon(Context context, int boxType) {
        int iconType = getBubbleStyleIndex(context);
        int iconResourceId = -1;
        // Style 0 gets no bubble drawable and the caller receives -1; any other stored index must
        // be below 9, or the array lookup throws.
        if (iconType != 0) {
            // boxType 0 picks the received variant; every other value picks the sent one.
            if (boxType == 0) {
                iconResourceId = bubbleReceiveIcons[iconType];
            } else {
                iconResourceId = bubbleSendIcons[iconType];
            }
        }
        return iconResourceId;
    }

    // True when the value has 13 digits, i.e. it is already in milliseconds
    private static boolean isInMillisRange(long startTime) {
        long time = startTime;
        int n = 0;
        // Counts how many divisions by 1000 leave a positive value: 1,600,000,000,000 gives 4,
        // while 1,600,000,000 gives 3; zero or negative input gives 0.
        do {
            time /= 1000;
            if (time <= 0) {
                break;
            }
            n++;
        } while (true);
        return n == 4;
    }

    private static long toMillis(long start) {
        // Values not counted as milliseconds are taken as seconds and scaled, so 1,600,000,000
        // becomes 1,600,000,000,000.
        if (!isInMillisRange(start)) {
            start *= 1000;
        }
        return start;
    }

    public static boolean isTimeGapExceeded(long time1, long time2) {
        long t1Millis = toMillis(time1);
        long t2Millis = toMillis(time2);
        // True when the two instants are more than 180,000 ms apart; exactly three minutes does
        // not count. Either input may be in seconds or in milliseconds.
        return (Math.abs(t1Millis - t2Millis) > DateUtils.MINUTE_IN_MILLIS * 3);
    }

    public static boolean isROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Gates the SubscriptionManager path, whose API exists from level 22.
     */
    static boolean isLollipopMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean matchesSignature(Context context, String signature) {
        // The stored signature is compared with a leading newline, so text "\nBest" matches a
        // stored "Best"; an empty or null signature argument gives false.
        final String nativeSignature = "\n" + MessageSignatures.getSignature(context);
        return !TextUtils.isEmpty(nativeSignature) &&
                !TextUtils.isEmpty(signature) &&
                nativeSignature.equals(signature);
    }

    public static float clamp(float value, float minimum, float maximum) {
        // Applies min, then max: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0; if minimum
        // exceeds maximum, the result is always minimum.
        return Math.max(Math.min(value, maximum), minimum);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Both ratios are rounded and the smaller one is used: 4000x3000 into 1000x1000 gives
        // widthRatio 4, heightRatio 3, and so sample size 3. Images already within both bounds
        // keep 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFile(String srcPath, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the second
        // pass reuses the same options with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4, but drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static Bitmap decodeSampledBitmapResource(Resources res, int resId, int reqWidth,
            int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses the same two-pass decode as decodeSampledBitmapFile, reading from a resource
        // instead of a file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static float scaleByDensity(float dp, Context context ) {
        // 160 dpi is the baseline where 1 dp equals 1 px, so at 480 dpi, 10 dp gives 30 px.
        return dp * ( context.getResources().getDisplayMetrics().densityDpi / 160f );
    }

    public static Intent createComposeIntent(Context context, long threadId, int type) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        // Type 11 builds the thread URI with variant 1 and every other type with variant 0; the
        // type also travels as the "data_type" extra.
        if (type == 11) {
            intent.setData(ImplRouter.buildUri(threadId, 1));
        } else {
            intent.setData(ImplRouter.buildUri(threadId, 0));
        }
        intent.putExtra("data_type", type);
        return intent;
    }

    public static void initFirstSetDefaultTime(Context context) {
        long time = getPrefs(context).getLong("pref_first_set_default_time", -1);
        // Stores local midnight of the current day only once; later calls keep the first value.
        if (time == -1) {
            getPrefs(context).edit().putLong("pref_first_set_default_time", AppUtils.getTodayStartMillis()).apply();
        }
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.msg_loading_view, null);
        RelativeLayout layout = v.findViewById(R.id.msg_loading_layout);
        ImageView loadingImg = v.findViewById(R.id.msg_loading_image);
        // An empty or null msg leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = v.findViewById(R.id.msg_loading_text);
            textView.setText(msg);
        }

        Animation anim = AnimationUtils
                .loadAnimation(context, R.anim.msg_loading_animation);
        loadingImg.startAnimation(anim);
        Dialog dialog = new Dialog(context, R.style.msg_loading_dialog);
        dialog.setCancelable(false);// 不可以用“返回键”取消
        // The content view is the RelativeLayout found inside the inflated view, sized to fill the
        // dialog window.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public static Dialog showCenteredDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.rate_us_dialog);
        dialog.setContentView(view);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Configuration config = context.getResources().getConfiguration();
        // Width is 85% of the display width in portrait and 85% of the display height in
        // landscape, so a 1080 px side gives 918 px.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (display.getWidth() * 0.85); // 宽度
        } else {
            lp.width = (int) (display.getHeight() * 0.85);
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // The dialog is already shown on return, so callers only need it for dismissing.
        dialog.show();
        return dialog;
    }

    public static void cancelAlarm(Context context, int requestCode, Intent intent, int
            flag) {
        // To cancel, requestCode and intent must match the ones given to setAlarm so that the same
        // PendingIntent is found; flag goes through PendingIntentFlags.resolve in both paths.
        cancelBroadcastAlarm(context, requestCode, intent, flag);
    }

    private static void cancelBroadcastAlarm(Context context, int requestCode, Intent intent,
            int flag) {
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentFlags.resolve(flag));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void setAlarm(Context context, long timeInMillis, int requestCode, Intent intent,
                                int flag) {
        scheduleAlarm(context, timeInMillis, requestCode, intent, flag);
    }

    private static void scheduleAlarm(Context context, long timeInMillis, int requestCode, Intent
            intent, int flag) {
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentFlags.resolve(flag));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; setting again with an
        // equal PendingIntent replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    public static int[] getSimMccMnc(Context context, int subId) {
        // {0, 0} is returned whenever the codes cannot be read.
        int[] mccMnc = {0, 0};
        if (AppUtils.isLollipopMr1OrLater()) {
            SubscriptionInfo info = SubscriptionManager.from(context)
                    .getActiveSubscriptionInfo(subId);
            if (info != null) {
                mccMnc[0] = info.getMcc();
                mccMnc[1] = info.getMnc();
            }
        } else {
            // This older path ignores subId and reads the default SIM operator string, e.g.
            // "310260" splits into MCC 310 and MNC 260; a null or too-short string falls into the
            // catch and yields zeros.
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telManager.getSimOperator();
            try {
                mccMnc[0] = Integer.parseInt(simOperator.substring(0, 3));
                mccMnc[1] = Integer.parseInt(simOperator.substring(3));
            } catch (Exception e) {
                mccMnc[0] = 0;
                mccMnc[1] = 0;
            }
        }
        return mccMnc;
    }
    public static int getVersionCode(Context context, String pkgName) {
        // Stays 0 when the package is not installed.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getTodayStartMillis() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Clears the time-of-day fields in the default time zone, giving the start of the local
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A null drawable, or one without a positive intrinsic width and height, gives null;
        // opaque drawables use RGB_565.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the full bitmap so that draw fills it; the drawable keeps these
            // bounds afterwards.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static String joinLongList(Collection<Long> list) {
        StringBuilder resultBuilder = new StringBuilder();
        // Each id, including the last, is followed by ":": [3, 7] gives "3:7:", an empty
        // collection gives "", and a null element appends "null".
        for (Long id : list) {
            resultBuilder.append(id);
            resultBuilder.append(":");
        }
        return resultBuilder.toString();
    }

    public static int[] getDefaultScreenSize(Context context) {
        // Returns the same fixed size whatever the context.
        return new int[] {360, 614};
    }

    public static boolean isMessagingActivityOnTop(Context context) {
        String blueMainActivityName = DialtactsActivity.class.getName();
        String blueChatActivityName = ComposeMessageActivity.class.getName();
        boolean isAppRunning = AppStatus.isAppRunning(context);
        // Returns early when the app is not running, skipping both task queries.
        if (!isAppRunning) {
            return false;
        }
        return isTopActivity(context, blueMainActivityName)
                ||  isTopActivity(context, blueChatActivityName);
    }

    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and only its top activity's full class name is
        // compared; an empty or null result gives false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (componentName != null) {
                String className = componentName.getClassName();
                if (!TextUtils.isEmpty(className)) {
                    return className.equals(activityName);
                }
            }
        }
        return false;
    }



}
