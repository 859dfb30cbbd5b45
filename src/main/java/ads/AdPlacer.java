/*
 * Tracks which display positions in a list are ad slots and which slots hold a loaded native ad.
 * It converts between content positions (items only) and display positions (items plus slots).
 * positionList is built once from the settings. adPositions and adsByPosition hold only filled
 * slots and change together on every add, move and remove. Inserting or removing items shifts
 * slots and ads together.
 */
package ads;

import ad.placer.AdPlacerSettings;
import ads2.NativeAdBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class AdPlacer {
    /**
     * Sorted display positions of every ad slot, filled or not.
     */
    public final SortedArraySet<Integer> positionList = new SortedArraySet<>();
    /**
     * Filled slots only, always the same keys as adsByPosition.
     */
    public final TreeSet<Integer> adPositions = new TreeSet<>();
    public final Map<Integer, NativeAdBase> adsByPosition = new HashMap<>();

    // The range of positions over which to place ads.
    public int rangeStart;
    public int rangeEnd;

    /**
     * 构造Ad Placer
     *
     * @param settings 放置范围和重复频率
     */
    public AdPlacer(AdPlacerSettings settings) {
        loadPositions(settings);
    }

    /**
     * 获取位置序号
     *
     * @param positionIndex 内容视图位置
     * @return 有受体的位置序号
     */
    public int getPositionAt(final int positionIndex) {
        return positionIndex < 0 || positionIndex >= positionList.size() ? -1 : positionList.get(positionIndex);
    }

    /**
     * 给定位置选择广告位的数量
     *
     * @param endPosition         计数广告布位的位置开始
     * @param isItemBasedPosition 位置在无广告内容空间或内容和广告结合的空间
     * @return 给定位置并包括结束位置的广告位统计数目. 否则统计至 (未包括) 结束位置
     */
    public final int countAdsBefore(final int endPosition, final boolean isItemBasedPosition) {
        // upperBound supplies the slots up to endPosition, which is the answer in display space.
        // For a content position, a further slot is counted while endPosition plus the ads so far
        // reaches it. With slots 2 and 5, content 4 starts at 1, then 4 + 1 >= 5 makes it 2, so
        // toDisplayIndex(4) is 6.
        int adCount = positionList.upperBound(endPosition);
        if (!isItemBasedPosition) {
            while ((adCount < positionList.size()) && (endPosition + adCount >= positionList.get(adCount))) {
                adCount++;
            }
        }
        return adCount;
    }

    /**
     * 移除所有广告
     */
    public void clear() {
        adsByPosition.clear();
        adPositions.clear();
    }

    public void setRange(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public boolean isAdPosition(int index) {
        return positionList.contains(index);
    }

    /**
     * 获取给定显示位置的原生广告
     *
     * @param index 内容和广告位的显示位置
     * @return 广告或空值
     */
    public NativeAdBase getAdAt(int index) {
        return adsByPosition.get(index);
    }

    public void shiftPositionsFrom(int startIndex) {
        // Walks from the last slot down, so each ad moves into a position its neighbour has
        // already left. Walking upward would overwrite the next slot's ad.
        int end = positionList.lowerBound(startIndex);
        for (int i = positionList.size() - 1; i >= end; i--) {
            int toPosition = positionList.get(i) + 1;
            movePosition(positionList.get(i), toPosition);
            positionList.setAt(i, toPosition);
        }
    }

    public void addAd(NativeAdBase ad, int index) {
        adsByPosition.put(index, ad);
        adPositions.add(index);
    }

    public Collection<Integer> getAdsAfter(int startIndex) {
        // Returns a copy of filled positions strictly after startIndex, so it stays valid while
        // removeAds changes the set.
        return new TreeSet<>(adPositions.tailSet(startIndex, false));
    }

    public void removeAds(Collection<Integer> adPositions) {
        for (Integer adPosition : adPositions) {
            adsByPosition.remove(adPosition);
            this.adPositions.remove(adPosition);
        }
    }

    public boolean hasAdAt(int index) {
        return adPositions.contains(index);
    }

    public Collection<Integer> getAdPositions() {
        return new TreeSet<>(adPositions);
    }

    /**
     * 获取下一个未填充的广告位置，用来请求广告
     * 这里是从开始到最后的顺序，从最后到开始不对
     */
    public int nextUnfilledPosition() {
        // -1 in either bound means no visible range is known; the scan runs in ascending order.
        if (rangeStart == -1 || rangeEnd == -1)
            return -1;
        for (int i = rangeStart; i <= rangeEnd; i++) {
            if (this.isAdPosition(i) && !this.hasAdAt(i)) {
                return i;
            }
        }
        return -1;
    }

    public void removePosition(int index) {
        // Taken before the removal, so adIndex then points at the next slot. The loop shifts every
        // later slot and its ad down by one, in ascending order so that no ad lands on one not yet
        // moved.
        int adIndex = positionList.lowerBound(index);
        if (this.isAdPosition(index)) {
            adsByPosition.remove(index);
            adPositions.remove(index);
            positionList.removeAt(adIndex);
        }
        for (int i = adIndex; i < positionList.size(); i++) {
            int toPosition = positionList.get(i) - 1;
            movePosition(positionList.get(i), toPosition);
            positionList.setAt(i, toPosition);
        }
    }

    /**
     * 把广告从一个位置迁移到另一个位置
     *
     * @param from from
     * @param to   to
     */
    public final void movePosition(int from, int to) {
        if (adsByPosition.containsKey(from)) {
            adsByPosition.put(to, adsByPosition.get(from));
            adPositions.add(to);
            adsByPosition.remove(from);
            adPositions.remove(from);
        }
    }

    /**
     * 显示位置转换为容器位置
     */
    public int toContentPosition(int position) {
        // Ad slots have no content position. Otherwise the slots at or before the position are
        // subtracted: with slots 2 and 5, display 6 maps to content 4.
        if (this.isAdPosition(position))
            return -1;
        return position - countAdsBefore(position, true);
    }

    /**
     * 容器位置转换成显示位置
     */
    public int toDisplayPosition(int position) {
        if (position == 0)
            return 0;
        // Counts slots up to the item before position. With slots 2 and 5, content 3 gives 3 + 1 =
        // 4; content 0 stays at 0.
        return position + countAdsBefore(position - 1, false);
    }

    /**
     * 内容位置转换为显示索引，计入该位置及之前的广告位
     */
    public int toDisplayIndex(int position) {
        return position + countAdsBefore(position, false);
    }

    /**
     * 根据设置计算广告位置
     */
    public final void loadPositions(AdPlacerSettings settings) {
        if (!settings.hasPlacements()) {
            OxLogger.debugWithTag("OxAdPlacerData", "No positioning info was provided with ad placer settings. You must set at least (1) one or more fixed positions or (2) a repeating interval greater than or equal to 2 for the ad placer to determine where to position ads.");
            return;
        }

        positionList.addAll(settings.getFixedPositions());

        if (settings.isRepeating()) {
            int repeatingInterval = settings.getRepeatingInterval();
            // With no fixed positions, the first slot is the interval's last item: interval 3
            // gives position 2.
            if (positionList.isEmpty()) {
                positionList.add(repeatingInterval - 1);
            }

            int nextPosition = positionList.last() + repeatingInterval;
            // Adds a slot every interval after the last one until the maximum count is reached.
            // Interval 3 with max 4 gives 2, 5, 8, 11; nothing is added if the fixed positions
            // already reach the maximum.
            while (positionList.size() < settings.getMaxAdCount()) {
                positionList.add(nextPosition);
                nextPosition += repeatingInterval;
            }
        }
    }
}
