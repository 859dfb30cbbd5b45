/*
 * Contract for a shown ad: the caller supplies the container view, and the implementer reports
 * when its ad is ready.
 */
package ads.base;

import android.view.ViewGroup;

public interface AdDisplayCallback {
    void showIn(ViewGroup detailView);
    void onAdReady();
}
