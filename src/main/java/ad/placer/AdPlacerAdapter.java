/*
 * Wraps an existing BaseAdapter so that ad rows are mixed in among its rows, with AdPlacer mapping
 * each list position to either an ad or a position in the wrapped adapter. Counts, ids, view
 * types, enabled flags and views are each answered from one of the two sides after that mapping.
 * The first getView call creates the ConsentEventLogger, and its visible-range callback asks the
 * placer to place ads a few rows past what is on screen. The placer's callbacks and the wrapped
 * adapter's own change events both refresh this adapter, and release() must be called to detach
 * from the wrapped adapter and free both helpers.
 */
package ad.placer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import ads.AdSizes;

import caller.id.phone.number.block.R;


public class AdPlacerAdapter extends BaseAdapter implements AdPlacer.PlacerListener {

	public static class AdPlaceholder {

		public AdPlaceholder() {}

	}

	public final AdPlacer placer;
	public final BaseAdapter wrappedAdapter;
	public final AdapterDataObserver dataObserver = new AdapterDataObserver();
	public AdPlacer.PlacerListener listener;
	public ConsentEventLogger impressionTracker;
	/**
	 * Rows past the last visible one that are also offered to the placer, so ads are ready before
	 * they scroll in.
	 */
	public int preloadOffset = 8;

	/**
	 * Clamps the end to the last adjusted row: visible 3..10 with 30 rows asks for 3..18, with 15
	 * rows for 3..14; with no rows the end is -1.
	 */
	private void loadAdsInRange(int firstPosition, int lastPosition) {
		int maxPosition = getCount() - 1;
		placer.placeAdsInRange(firstPosition, Math.min(lastPosition + preloadOffset, maxPosition));
	}


	/**
	 * Registering the observer keeps this adapter in step with the wrapped one; release() is what
	 * undoes it.
	 */
	public AdPlacerAdapter(final AdPlacerSettings settings, final BaseAdapter wrappedAdapter, Activity activity) {
		this.placer = new AdPlacer(settings, activity);
		placer.setListener(this);
		this.wrappedAdapter = wrappedAdapter;
		wrappedAdapter.registerDataSetObserver(dataObserver);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}


	/**
	 * An unregister failure is swallowed so that a second release, where the observer is already
	 * gone, still destroys the placer and tracker.
	 */
	public void release() {
		try {
			wrappedAdapter.unregisterDataSetObserver(dataObserver);
		} catch (Exception ignore) {
		}
		placer.destroy();
		if (impressionTracker != null) {
			impressionTracker.destroy();
		}
	}


	public AdPlacer getPlacer() {
		return placer;
	}


	@Override
	public int getCount() {
		final int wrappedAdapterCount = wrappedAdapter.getCount();
		return placer.getAdjustedCount(wrappedAdapterCount);
	}

	@Override
	@Nullable
	public Object getItem(final int position) {
		if (placer.isAd(position)) {
			// Return a dummy ad placeholder (the actual ad view isn't available until we create it in getView())
			return new AdPlaceholder();
		}

		// Load the original item from the wrapped adapter
		int originalItemPosition = placer.getOriginalPosition(position);
		return wrappedAdapter.getItem(originalItemPosition);
	}

	@Override
	public long getItemId(final int position) {
		if (placer.isAd(position)) {
			return placer.getAdId(position);
		}
		int originalItemPosition = placer.getOriginalPosition(position);
		return wrappedAdapter.getItemId(originalItemPosition);
	}

	@Override
	public int getItemViewType(final int position) {
		if (placer.isAd(position)) {
			// Ad rows take the type one past the wrapped adapter's last type: with wrapped types 0
			// and 1, ads are type 2, matching getViewTypeCount() of 3.
			return wrappedAdapter.getViewTypeCount();
		}
		final int originalItemPosition = placer.getOriginalPosition(position);
		return wrappedAdapter.getItemViewType(originalItemPosition);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Built lazily because it needs the parent ViewGroup, which only getView receives; it is
		// created once and stays tied to the first parent.
		if (impressionTracker == null) {
			impressionTracker = new ConsentEventLogger(parent);

			impressionTracker.setVisibleRangeListener((firstPosition, lastPosition) -> {
				AdPlacerAdapter.this.loadAdsInRange(firstPosition, lastPosition);
			});
		}

		if (placer.isAd(position)) {
			final View adView;
			// A freshly inflated ad view is sized here; every ad view is bound below once its ad
			// is ready.
			if (convertView == null) {
				AdSizes.AdSize2 adSize = placer.getAdSize(position, -1);

				adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oxsdk_native_ad_list_item, parent, false);

				ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();

				if (adSize != AdSizes.AdSize2.WRAP_CONTENT) {
					// Negative sizes pass through unchanged as LayoutParams constants such as
					// MATCH_PARENT; positive sizes are dp and are converted to pixels.
					layoutParams.width = adSize.getWidth() < 0 ? adSize.getWidth() : AdSizes.dpToPx(adView.getContext(), adSize.getWidth());
					layoutParams.height = adSize.getHeight() < 0 ? adSize.getHeight() : AdSizes.dpToPx(adView.getContext(), adSize.getHeight());
				} else {
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}

				adView.setLayoutParams(layoutParams);
			} else {
				adView = convertView;
			}
			// Views are recycled across positions, so the ad is bound on every call once it is ready,
			// and a view waiting for its ad is emptied.
			if (placer.isAdReady(position)) {
				placer.bindAdView(position, (ViewGroup) adView);
			} else {
				((ViewGroup) adView).removeAllViews();
			}
			// Ad and content rows are both tracked by adjusted position, the same numbering the
			// range callback hands back.
			impressionTracker.trackView(adView, position);
			return adView;
		}

		final int originalItemPosition = placer.getOriginalPosition(position);
		final View v = wrappedAdapter.getView(originalItemPosition, convertView, parent);
		impressionTracker.trackView(v, position);
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		// Empty only when the wrapped adapter is empty and the placer would add no ads to zero
		// items.
		return wrappedAdapter.isEmpty() && placer.getAdjustedCount(0) == 0;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Ad rows are always enabled; other rows defer to the wrapped adapter at their original
		// position.
		return (placer.isAd(position) || wrappedAdapter.isEnabled(placer.getOriginalPosition(position)));
	}

	@Override
	public void onAdClicked() {
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	@Override
	public void onAdLoaded(final int position) {
		// Refreshing makes the list call getView again, where isAdReady now lets the ad be bound
		// into its row.
		notifyDataSetChanged();
		if (listener != null) {
			listener.onAdLoaded(position);
		}
	}

	@Override
	public void onAdRemoved(final int position) {
		if (listener != null) {
			listener.onAdRemoved(position);
		}
	}

	/**
	 * Passes the wrapped adapter's change and invalidation events on to this adapter's own
	 * observers, so the list recounts using adjusted positions.
	 */
	public class AdapterDataObserver extends DataSetObserver {
		public AdapterDataObserver() {}

		@Override
		public void onChanged() {
			super.onChanged();
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			notifyDataSetInvalidated();
		}
	}
}
