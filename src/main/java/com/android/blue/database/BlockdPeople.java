/*
 * Holds one blocked-number entry (row id, number, name and two int flags) and makes it a
 * Parcelable so it can be passed between components. Identity rests only on mId, so equals and
 * hashCode agree, and the parcel constructor reads fields back in exactly the order writeToParcel
 * writes them.
 */
package com.android.blue.database;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockdPeople implements Parcelable {

    /**
     * -1 marks an object that has not been given an id yet, and all such objects compare equal to
     * each other.
     */
    public long mId = -1;
    public String mNumber;
    public String mName;
    public int mBlockType;
    public int mBlockFromCallLog;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof BlockdPeople) && (mId == ((BlockdPeople) o).mId);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does; for the default -1, -1
        // ^ 0xFFFFFFFF gives 0xFFFFFFFF00000000, which casts to 0.
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        return "BlockdPeople{" +
                "mId = " + mId +
                ", mNumber = '" + mNumber + '\'' +
                ", mName = " + mName +
                ", mBlockType = " + mBlockType +
                ", mBlockFromCallLog = " + mBlockFromCallLog +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mNumber);
        dest.writeString(mName);
        dest.writeInt(mBlockType);
        dest.writeInt(mBlockFromCallLog);
    }

    public static final Parcelable.Creator<BlockdPeople> CREATOR = new Parcelable.Creator<BlockdPeople>() {

        @Override
        public BlockdPeople createFromParcel(Parcel source) {
            return new BlockdPeople(source);
        }

        @Override
        public BlockdPeople[] newArray(int size) {
            return new BlockdPeople[size];
        }
    };

    public BlockdPeople() {
    }

    private BlockdPeople(Parcel source) {
        mId = source.readLong();
        mNumber = source.readString();
        mName = source.readString();
        mBlockType = source.readInt();
        mBlockFromCallLog = source.readInt();
    }
}
