/*
 * Copies the assets of a loaded NativeAd onto a UnifiedNativeAdMapper so the mediation layer can
 * render them. Each text field and the rating are copied only when non-null; otherwise the
 * mapper's own value is left as it is. Images are turned into views built with the given context.
 * The first ad image becomes the media view, and AdChoices gets an image view or, when there are
 * no images, a text view.
 */
package ads

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

internal class AdmobNativeAdMapper(nativeAd: NativeAd, val context: Context) :
    UnifiedNativeAdMapper() {

    init {
        this.extras = nativeAd.extras

        val adHeadline = nativeAd.headline
        if (adHeadline != null) {
            headline = adHeadline
        }

        val adBody = nativeAd.body
        if (adBody != null) {
            body = adBody
        }

        val adCallToAction = nativeAd.callToAction
        if (adCallToAction != null) {
            callToAction = adCallToAction
        }

        // Set the icon.
        val adIcon = nativeAd.icon
        // Both the drawable and the uri must be present because MappedImage takes non-null values
        // for each. If either is missing, no icon is set.
        if (adIcon?.drawable != null && adIcon.uri != null) {
            setIcon(MappedImage(adIcon.drawable!!, adIcon.uri!!, adIcon.scale))
        }

        // Set the rating.
        val starRating = nativeAd.starRating
        if (starRating != null) {
            this.starRating = starRating // this is a double value
        }

        val advertiser = nativeAd.advertiser
        if (advertiser != null) {
            this.advertiser = advertiser
        }

        val price = nativeAd.price
        if (price != null) {
            this.price = price
        }

        val store = nativeAd.store
        if (store != null) {
            this.store = store
        }

        addMediaView(nativeAd)
        addAdChoices(nativeAd)

        // Both flags are false, so the mapper does not take over click handling or impression
        // recording itself.
        overrideClickHandling = false
        overrideImpressionRecording = false
    }

    private fun addAdChoices(ad: NativeAd) {
        val titles = ad.adChoicesInfo?.text
        val images = ad.adChoicesInfo?.images
        // An AdChoices image takes priority over the text. If the first image has no drawable, the
        // method returns without falling back to the text.
        if (images?.isNotEmpty() == true) {
            val adIcon = images[0]
            val imageView = ImageView(context)
            val drawable = adIcon.drawable ?: return
            imageView.setImageDrawable(drawable)
            adChoicesContent = imageView
        } else if (!titles.isNullOrEmpty()) {
            val textView = TextView(context)
            textView.text = titles
            adChoicesContent = textView
        }
    }

    private fun addMediaView(nativeAd: NativeAd) {
        val images = nativeAd.images
        // With no images, the mapper gets no media view and no aspect ratio.
        if (images.isEmpty()) {
            return
        }

        //Create ImageView
        val image = images[0]
        val imageView = ImageView(context)
        val drawable = image.drawable ?: return
        imageView.setImageDrawable(drawable)
        mediaView = imageView
        // The aspect ratio is the drawable's intrinsic width over its intrinsic height. For
        // example, 1200 by 600 pixels gives 2.0.
        mediaContentAspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
    }

    /**
     * Wraps a drawable, a uri and a scale in the older formats NativeAd.Image interface that
     * setIcon takes. The getters return the constructor values unchanged.
     */
    private class MappedImage : com.google.android.gms.ads.formats.NativeAd.Image {
        private val imageDrawable: Drawable
        private val imageUri: Uri
        private val imageScale: Double

        constructor(drawable: Drawable, imageUri: Uri, scale: Double) {
            imageDrawable = drawable
            this.imageUri = imageUri
            imageScale = scale
        }

        override fun getDrawable(): Drawable {
            return imageDrawable
        }

        override fun getUri(): Uri {
            return imageUri
        }

        override fun getScale(): Double {
            return imageScale
        }
    }


}
