package permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caller.id.phone.number.block.R;

/**
 * Runtime permission checks, requests and the dispatch of request results to
 * {@link PermissionCallbacks}. A granted permission is also announced to the receivers registered
 * through {@link #registerPermissionReceiver}, so lists can reload when access arrives.
 */
public class PermissionUtils {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static final String CONTACTS_PERMISSION = Manifest.permission.READ_CONTACTS;
    public static final String READ_CONTACTS_PERMISSION = Manifest.permission.READ_CONTACTS;
    public static final String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
    private static final String[] PHONE_PERMISSIONS = {
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE};

    /** QuickContact.showQuickContact with a prioritized MIME type (API 23). */
    public static final boolean HAS_NEW_API = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** QuickContactBadge.setPrioritizedMimeType (API 21). */
    public static final boolean SUPPORTS_PRIORITIZED_MIME_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** TelecomManager.placeCall (API 23). */
    public static boolean canPlaceCall = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static boolean permissionChecksEnabled = true;

    public static boolean useTelecomManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getPhonePermission() {
        return Manifest.permission.CALL_PHONE;
    }

    public static String[] getPhonePermissions() {
        return PHONE_PERMISSIONS.clone();
    }

    // Checks.

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean lacksPermissions(Context context, String... permissions) {
        return !hasPermissions(context, permissions);
    }

    public static boolean hasRequiredPermissions(Context context) {
        return hasPermissions(context, PHONE_PERMISSIONS) && hasPermissions(context, CONTACTS_PERMISSIONS);
    }

    public static boolean hasCallPermission(Context context) {
        return hasPermission(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean checkCallPermission(Context context) {
        return hasCallPermission(context);
    }

    /** True when the system would show no request dialog any more for some of the permissions. */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (!hasPermission(activity, perm)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPermanentlyDenied(Activity activity, List<String> perms) {
        return somePermissionPermanentlyDenied(activity, perms);
    }

    public static boolean isPermanentlyDenied(Activity activity, String... perms) {
        return somePermissionPermanentlyDenied(activity, Arrays.asList(perms));
    }

    public static boolean anyPermanentlyDenied(Activity activity, List<String> perms) {
        return somePermissionPermanentlyDenied(activity, perms);
    }

    /** True when the system would explain some of the permissions before asking again. */
    public static boolean shouldShowRationale(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    // Requests.

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... perms) {
        fragment.requestPermissions(perms, requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, String... perms) {
        requestPermissions(activity, requestCode, perms);
    }

    public static void requestPermission(Fragment fragment, int requestCode, String... perms) {
        requestPermissions(fragment, requestCode, perms);
    }

    // Result dispatch: the granted and the denied permissions go to each callback receiver.

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
            Context context = contextOf(receiver);
            if (context != null) {
                for (String permission : granted) {
                    notifyPermissionGranted(context, permission);
                }
            }
        }
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                      Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                    Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    private static Context contextOf(Object receiver) {
        if (receiver instanceof Context) {
            return (Context) receiver;
        }
        if (receiver instanceof Fragment) {
            return ((Fragment) receiver).getContext();
        }
        return null;
    }

    // "Permission granted" announcements.

    public static void notifyPermissionGranted(Context context, String permission) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(permission));
    }

    public static void registerPermissionReceiver(Context context, BroadcastReceiver receiver, String permission) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(permission));
    }

    public static void unregisterPermissionReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String permission) {
        registerPermissionReceiver(context, receiver, permission);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregisterPermissionReceiver(context, receiver);
    }

    // After a permanent denial only the app's system settings page can grant: explain and offer it.

    public static void showSettingsDialog(final Activity activity, String message) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.permission_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showMessage(Activity activity, String message) {
        showSettingsDialog(activity, message);
    }

    public static void showPermissionMessage(Activity activity, String message) {
        showSettingsDialog(activity, message);
    }

    public static void openPermissionSettings(Activity activity, String message) {
        showSettingsDialog(activity, message);
    }
}
