/*
 * Holds a number and name with a row id and makes them parcelable for passing between components.
 * Equality and hash depend only on mId, so two entries with the same number but different ids are
 * unequal.
 */
package com.android.blue.database;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivatePeople implements Parcelable {

    public long mId = -1;
    public String mNumber;
    public String mName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof PrivatePeople) && (mId == ((PrivatePeople) o).mId);
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        return "UnBlockdPeople{" +
                "mId = " + mId +
                ", mNumber = '" + mNumber + '\'' +
                ", mName = " + mName +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three fields in a fixed order: the long id, then number, then name. The private
        // constructor reads them in this same order, so adding a field means changing both.
        dest.writeLong(mId);
        dest.writeString(mNumber);
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<PrivatePeople> CREATOR = new Parcelable.Creator<PrivatePeople>() {

        @Override
        public PrivatePeople createFromParcel(Parcel source) {
            return new PrivatePeople(source);
        }

        @Override
        public PrivatePeople[] newArray(int size) {
            return new PrivatePeople[size];
        }
    };

    public PrivatePeople() {
    }

    private PrivatePeople(Parcel source) {
        mId = source.readLong();
        mNumber = source.readString();
        mName = source.readString();
    }
}
