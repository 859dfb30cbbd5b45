/*
 * Holds display and bookkeeping fields for one call entry, mostly public and filled by callers.
 * The constructor sets only label, kind, title and outgoing, and precomputes formatted from them
 * through CallLabelFormatter.
 */
package telecom;

import android.content.Context;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;

import call.log.CallLabelFormatter;

public class CallDetails {
    public String displayName;
    public String displayNumber;
    public int[] counts;
    public long startTime;
    public long endTime;
    public CharSequence title;
    public int flags;
    public CharSequence subtitle;
    public Uri contactUri;
    public Uri iconUri;
    public int priority;
    public String address;
    public PhoneAccountHandle accountHandle;
    public int duration;
    public Long sortKey;
    public String accountId;
    /**
     * Unlike the other fields, this starts true.
     */
    public boolean enabled = true;
    public CharSequence label;
    public int kind;
    public CharSequence summary;
    public boolean outgoing;
    public String formatted;

    public CallDetails(Context context, CharSequence label, int type, CharSequence name, boolean isIncoming) {
        this.label = label;
        this.kind = type;
        this.title = name;
        this.outgoing = isIncoming;
        // Computed once here, so later changes to label, kind or title leave formatted stale.
        this.formatted = CallLabelFormatter.formatLabel(context, label, type, name, isIncoming).toString();
    }
}
