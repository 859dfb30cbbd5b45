/*
 * Holds a number, name and int block type with a row id, and makes them parcelable for passing
 * between components. equals and hashCode use only mId, so objects whose other fields differ still
 * match when their ids match.
 */
package com.android.blue.database;

import android.os.Parcel;
import android.os.Parcelable;

public class UnBlockdPeople implements Parcelable {

    /**
     * -1 means no id has been assigned yet.
     */
    public long mId = -1;
    public String mNumber;
    public String mName;
    public int mBlockType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof UnBlockdPeople) && (mId == ((UnBlockdPeople) o).mId);
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int, which keeps it consistent with equals.
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        return "UnBlockdPeople{" +
                "mId = " + mId +
                ", mNumber = '" + mNumber + '\'' +
                ", mName = " + mName +
                ", mBlockType = " + mBlockType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mNumber);
        dest.writeString(mName);
        // The block type goes last, and the parcel constructor reads long, string, string, int in
        // the same sequence, so any reordering must be mirrored there.
        dest.writeInt(mBlockType);
    }

    public static final Creator<UnBlockdPeople> CREATOR = new Creator<UnBlockdPeople>() {

        @Override
        public UnBlockdPeople createFromParcel(Parcel source) {
            return new UnBlockdPeople(source);
        }

        @Override
        public UnBlockdPeople[] newArray(int size) {
            return new UnBlockdPeople[size];
        }
    };

    public UnBlockdPeople() {
    }

    private UnBlockdPeople(Parcel source) {
        mId = source.readLong();
        mNumber = source.readString();
        mName = source.readString();
        mBlockType = source.readInt();
    }
}
