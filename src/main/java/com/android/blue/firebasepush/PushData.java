package com.android.blue.firebasepush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push message: what PushWindowActivity shows (image, title, ";"-separated content lines) and
 * the app it points to. Travels in an Intent under EXTRA_KEY.
 */
public class PushData implements Parcelable {

    public static final String EXTRA_KEY = "push_data";

    public String title = "";
    public String content = "";
    public String imageUrl = "";
    public String packageName = "";
    public String downloadUrl = "";

    public PushData() {
    }

    protected PushData(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
