package call.log;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import caller.id.phone.number.block.R;

import app.util3.TelecomUtil;

/**
 * Asks whether to clear the whole call history and, when confirmed, deletes every call-log entry.
 */
public class CallHistoryClearer extends DialogFragment {
    private static final String TAG = "clearCallHistory";

    public static void clearCallHistory(FragmentManager fragmentManager) {
        new CallHistoryClearer().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ContentResolver resolver = requireContext().getContentResolver();
        final Context appContext = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.clear_call_history_title)
                .setMessage(R.string.clear_call_history_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
                                resolver.delete(TelecomUtil.getCallLogUri(appContext), null, null)))
                .create();
    }
}
