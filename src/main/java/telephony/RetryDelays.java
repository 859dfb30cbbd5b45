/*
 * Maps a retry index to a delay in milliseconds from a fixed five-step table, clamping the index
 * into the table's range.
 */
package telephony;

import android.content.Context;

public class RetryDelays extends IndexHolder {
    private static final int[] DELAYS_MS = {0, 60000, 300000, 600000, 1800000};

    public RetryDelays(Context context, int retryIndex) {
        super(retryIndex);
        // For example, -3 becomes 0 (no delay) and 7 becomes 4 (1800000 ms).
        if (retryIndex < 0) {
            retryIndex = 0;
        }
        this.index = retryIndex;
        int[] delays = DELAYS_MS;
        if (retryIndex >= delays.length) {
            retryIndex = delays.length - 1;
        }
        this.index = retryIndex;
    }

    /**
     * Always 5, the table size, whatever the index.
     */
    public int getCount() {
        return DELAYS_MS.length;
    }

    public long getDelay() {
        return DELAYS_MS[this.index];
    }
}
