/*
 * Holds the resource ids that tell a native ad renderer which layout to inflate and where each
 * asset view sits in it. Values are collected in the nested Builder and copied once by build; a
 * built instance exposes only getters, so later builder changes don't affect it. Any id left unset
 * stays 0. AdmobNativeAd looks the ids up with findViewById and skips any asset view it does not
 * find.
 */
package ads2;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class ViewBinder {
    private int advertiserId;
    private int bodyId;
    private int callToActionId;
    private int flags;

    private int layoutId;
    private int iconId;
    private int headlineId;
    private int mediaViewId;

    private int starRatingId;


    public int getHeadlineId() {
        return headlineId;
    }

    public int getAdvertiserId() {
        return advertiserId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBodyId() {
        return bodyId;
    }


    public int getLayoutId() {
        return layoutId;
    }

    public int getCallToActionId() {
        return callToActionId;
    }


    public int getFlags() {
        return flags;
    }

    public int getStarRatingId() {
        return starRatingId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }


    /**
     * Each setter returns the builder so calls can chain; setting the same id twice keeps the last
     * value.
     */
    public static class Builder {
        private int advertiserId;
        private int bodyId;

        private int callToActionId;

        private int flags;
        private int layoutId;
        private int iconId;
        private int headlineId;


        private int starRatingId;
        private int mediaViewId;


        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setHeadlineId(@IdRes final int headlineId) {
            this.headlineId = headlineId;
            return this;
        }

        public Builder setIconId(@IdRes final int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setBodyId(@IdRes final int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public Builder setLayoutId(@LayoutRes final int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCallToActionId(@IdRes final int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder setMediaViewId(@IdRes final int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public Builder setAdvertiserId(@IdRes final int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        public Builder setStarRatingId(@IdRes final int starRatingId) {
            this.starRatingId = starRatingId;
            return this;
        }

        /**
         * Copies every field into a new instance, so one builder can produce several independent
         * binders.
         */
        public ViewBinder build() {
            ViewBinder instance = new ViewBinder();
            instance.layoutId = this.layoutId;
            instance.mediaViewId = this.mediaViewId;
            instance.iconId = this.iconId;
            instance.callToActionId = this.callToActionId;
            instance.bodyId = this.bodyId;
            instance.headlineId = this.headlineId;
            instance.advertiserId = this.advertiserId;
            instance.flags = this.flags;
            instance.starRatingId = this.starRatingId;
            return instance;
        }

    }

}
