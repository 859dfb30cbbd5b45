/*
 * Holds bid-response slots in a map keyed by ad size, ad unit id and resolved ad type. createKey
 * derives the key from a slot, and cacheSlot stores the slot under it. getSlot and removeSlot then
 * find it again with an equal key. The ad type depends on the current screen size from the
 * AdSizeProvider.
 */
package criteo.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.CdbResponseSlot;

import java.util.HashMap;
import java.util.Map;

import criteo.util.AdSizeProvider;
import criteo.util.AdType;

import criteo.model.DraftEntry;

public class SlotCache {

    /**
     * Keys match by DraftEntry equality, so caching a second slot with the same key replaces the
     * first.
     */
    @NonNull
    private final Map<DraftEntry, CdbResponseSlot> slotsByKey;

    @NonNull
    private final AdSizeProvider adSizeProvider;

    public SlotCache(@NonNull AdSizeProvider adSizeProvider) {
        this.slotsByKey = new HashMap<>();
        this.adSizeProvider = adSizeProvider;
    }

    @NonNull
    private AdSize swapDimensions(@NonNull AdSize adSize) {
        return new AdSize(adSize.getHeight(), adSize.getWidth());
    }

    /**
     * q() is checked before r(), so a slot with both set resolves to custom native. Otherwise the
     * size is compared with the screen: on a 360x640 screen, a slot sized 640x360 equals the
     * swapped size and becomes interstitial, while a 320x50 slot becomes a banner.
     */
    private AdType resolveAdType(CdbResponseSlot cdbResponseSlot) {
        if (cdbResponseSlot.q()) {
            return AdType.CRITEO_CUSTOM_NATIVE;
        } else if (cdbResponseSlot.r()) {
            return AdType.CRITEO_REWARDED;
        }

        AdSize adSize = adSizeProvider.getCurrentScreenSize();
        AdSize adSizeSwappedDimensions = swapDimensions(adSize);

        AdSize responseAdSize = new AdSize(cdbResponseSlot.o(), cdbResponseSlot.i());

        // A slot matching the screen size in either orientation is treated as fullscreen
        boolean isFullscreenAd = responseAdSize.equals(adSize) || responseAdSize.equals(adSizeSwappedDimensions);

        if (isFullscreenAd) {
            return AdType.CRITEO_INTERSTITIAL;
        }

        return AdType.CRITEO_BANNER;
    }

    @Nullable
    public CdbResponseSlot getSlot(DraftEntry key) {
        return slotsByKey.get(key);
    }

    public void cacheSlot(@NonNull CdbResponseSlot cdbResponseSlot) {
        DraftEntry draftEntry = createKey(cdbResponseSlot);
        if (draftEntry != null) {
            slotsByKey.put(draftEntry, cdbResponseSlot);
        }
    }

    @Nullable
    public DraftEntry createKey(@NonNull CdbResponseSlot cdbResponseSlot) {
        String adUnitId = cdbResponseSlot.l();
        // A slot without an ad unit id gets no key, so cacheSlot skips it without any error.
        if (adUnitId == null) {
            return null;
        }

        AdType resolvedAdType = resolveAdType(cdbResponseSlot);

        return new DraftEntry(new AdSize(cdbResponseSlot.o(), cdbResponseSlot.i()), adUnitId, resolvedAdType);
    }

    public void removeSlot(DraftEntry bidKey) {
        slotsByKey.remove(bidKey);
    }

}
