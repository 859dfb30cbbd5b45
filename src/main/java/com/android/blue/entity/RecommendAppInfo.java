/*
 * Describes one app to recommend by package name, market link, title and detail text, and passes
 * it between components as a Parcelable.
 */
package com.android.blue.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Without equals or hashCode overrides, instances compare by identity.
 */
public class RecommendAppInfo implements Parcelable{

    public String mPackageName;
    public String mMarketUri;
    public String mApptitle;
    public String mAppDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RecommendAppInfo{" +
                "mPackageName='" + mPackageName + '\'' +
                ", mMarketUri='" + mMarketUri + '\'' +
                ", mApptitle='" + mApptitle + '\'' +
                ", mAppDetail='" + mAppDetail + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is package name, market link, title, then detail, and the private
        // constructor below reads in the same order.
        dest.writeString(mPackageName);
        dest.writeString(mMarketUri);
        dest.writeString(mApptitle);
        dest.writeString(mAppDetail);
    }

    private RecommendAppInfo(Parcel source) {
        mPackageName = source.readString();
        mMarketUri = source.readString();
        mApptitle = source.readString();
        mAppDetail = source.readString();
    }
    /**
     * Leaves every field null for the caller to fill.
     */
    public RecommendAppInfo() {

    }

    public static final Creator<RecommendAppInfo> CREATOR = new Creator<RecommendAppInfo>() {
        @Override
        public RecommendAppInfo createFromParcel(Parcel source) {
            return new RecommendAppInfo(source);
        }

        @Override
        public RecommendAppInfo[] newArray(int size) {
            return new RecommendAppInfo[size];
        }
    };
}
