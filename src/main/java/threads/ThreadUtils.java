package threads;

import android.content.Context;
import android.content.Intent;

import com.android.blue.messages.external.providers.ProviderService;

/**
 * Moves conversations out of the inbox through ProviderService; the ids are colon-joined
 * ("12:15:").
 */
public class ThreadUtils {
    public static final String ACTION_SYS_TO_BLOCKER = "caller.id.phone.number.block.action.ACTION_SYS_TO_BLOCKER";
    public static final String ACTION_SYS_TO_PRIVATE = "caller.id.phone.number.block.action.ACTION_SYS_TO_PRIVATE";

    /** Moves the threads to the blocker box. */
    public static void removeThreads(Context context, String threadIds) {
        start(context, ACTION_SYS_TO_BLOCKER, threadIds);
    }

    /** Moves the threads to the private box. */
    public static void hideThreads(Context context, String threadIds) {
        start(context, ACTION_SYS_TO_PRIVATE, threadIds);
    }

    private static void start(Context context, String action, String threadIds) {
        Intent intent = new Intent(context, ProviderService.class);
        intent.setAction(action);
        intent.putExtra("threadid", threadIds);
        context.startService(intent);
    }
}
