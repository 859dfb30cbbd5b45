/*
 * Empty NoCopySpan type that serves as the KeyboardUtil.MARKER span key.
 */
package app.keyboard;

import android.text.NoCopySpan;

class NoCopyMarker implements NoCopySpan {
}
