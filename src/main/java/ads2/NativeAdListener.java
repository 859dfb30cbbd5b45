/*
 * Abstract listener type for native ads that adds nothing to AdListenerAdapter.
 */
package ads2;

import ads.AdListenerAdapter;

public abstract class NativeAdListener extends AdListenerAdapter {
}
