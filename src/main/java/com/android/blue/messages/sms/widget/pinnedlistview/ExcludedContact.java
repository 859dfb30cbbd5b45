/*
 * Holds one contact row: its name, one phone number, the photo URI, the lookup URI and two flags.
 * Parceling writes only the name and the phone number, in that order. A copy made by CREATOR
 * therefore has a null photo URI, a null lookup URI and both flags false.
 */
package com.android.blue.messages.sms.widget.pinnedlistview;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ExcludedContact implements Parcelable{
    public boolean selected = false;
    public boolean hidden = false;
    public String name;
    public String phone;
    public String photoUri;
    public Uri lookupUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ExcludedContact{" +
                "mContactName = " + this.name + "mContactPhone = " + this.phone +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor, which reads the name first
        // and then the phone number.
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    public ExcludedContact() {
    }

    private ExcludedContact(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<ExcludedContact> CREATOR = new Parcelable.Creator<ExcludedContact>() {
        @Override
        public ExcludedContact createFromParcel(Parcel source) {
            return new ExcludedContact(source);
        }

        @Override
        public ExcludedContact[] newArray(int size) {
            return new ExcludedContact[size];
        }
    };
}
