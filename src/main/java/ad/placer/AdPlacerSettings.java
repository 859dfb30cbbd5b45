/*
 * Holds the options for placing ads in a list: the ad unit id, explicit positions, an optional
 * repeat interval, ad count limits, per-index labels and extra data that is passed along with each
 * ad request. Values are set through public fields or setters after construction.
 */
package ad.placer;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AdPlacerSettings {

    public final String adUnitId;
    /**
     * A TreeSet keeps fixed positions in ascending order and drops duplicates.
     */
    public final Set<Integer> fixedPositions = new TreeSet<>();
    public String extraData;
    /**
     * The default of 0 means no repeating placement.
     */
    public int repeatingInterval = 0;
    public int maxAdCount = 256;

    public int maxPreloadedAdCount = 4;

    public AdPlacerSettings(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void addFixedPosition(int position) {
        fixedPositions.add(position);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Set<Integer> getFixedPositions() {
        return fixedPositions;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public String getExtraData() {
        return extraData;
    }

    public Map<Integer, String> positionLabels;

    /**
     * Gives an empty string when no map is set or the index has no entry.
     */
    public String getPositionLabel(int adIndex) {
        if (positionLabels != null && !positionLabels.isEmpty() && positionLabels.containsKey(adIndex)) {
            return positionLabels.get(adIndex);
        }
        return "";
    }

    public int getRepeatingInterval() {
        return repeatingInterval;
    }

    /**
     * True when at least one fixed position exists or a repeat interval is set.
     */
    public boolean hasPlacements() {
        return !fixedPositions.isEmpty() || isRepeating();
    }

    public boolean isRepeating() {
        // An interval of 1 or less counts as not repeating.
        return repeatingInterval >= 2;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    @NonNull
    public String toString() {
        return "OxAdPlacerSettings{" +
                "adUnitId='" + adUnitId + '\'' +
                ", fixedPositions=" + fixedPositions +
                ", repeatingInterval=" + repeatingInterval +
                ", maxAdCount=" + maxAdCount +
                ", maxPreloadedAdCount=" + maxPreloadedAdCount +
                '}';
    }
}
