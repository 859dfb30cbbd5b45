package call.log;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Contact questions of the call details screen and the call-log rows.
 */
public class CallDetailsHelper {
    /** Set in CallDetails.flags for a caller on the block list. */
    public static final int FLAG_BLOCKED = 1;

    public CallDetailsHelper(Context context, String countryIso) {
    }

    public boolean isBlocked(int flags) {
        return (flags & FLAG_BLOCKED) != 0;
    }

    /** The lookup key of a contact lookup URI (content://com.android.contacts/contacts/lookup/KEY/ID). */
    public static String getLookupKey(Uri lookupUri) {
        if (lookupUri == null) {
            return null;
        }
        List<String> segments = lookupUri.getPathSegments();
        if (segments.size() >= 3 && "lookup".equals(segments.get(1))) {
            return segments.get(2);
        }
        return null;
    }
}
