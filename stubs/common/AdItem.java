// Stand-in for the unserved Calldorado SDK: an ad waiting in the ad buffer.
package common;

import android.content.Context;

public class AdItem {
    private final String description;

    public AdItem(String description) {
        this.description = description;
    }

    public String getDescription(Context context) {
        return description;
    }
}
