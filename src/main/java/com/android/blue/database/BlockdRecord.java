/*
 * Holds one record of a blocked call (row id, number, name, a time kept as a string and a call-log
 * id) and makes it parcelable so it can be passed between components. Equality and hashing use
 * only mId.
 */
package com.android.blue.database;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockdRecord implements Parcelable {

    /**
     * Stays -1 until an id is assigned, and records still at -1 are all equal under equals.
     */
    public long mId = -1;
    public String mNumber;
    public String mTime;
    public String mName;
    public int mCallLogID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof BlockdRecord) && (mId == ((BlockdRecord) o).mId);
    }

    @Override
    public int hashCode() {
        // Uses the same 32-bit fold of the id as Long.hashCode, which keeps it consistent with
        // equals.
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        return "BlockdRecord{" +
                "mId=" + mId +
                ", mNumber='" + mNumber + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mName=" + mName +
                ", mCallLogID = " + mCallLogID +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mNumber);
        // Name is written before time, the reverse of the field declaration order, so the parcel
        // constructor must keep this same order or the two strings swap.
        dest.writeString(mName);
        dest.writeString(mTime);
        dest.writeInt(mCallLogID);
    }

    public static final Parcelable.Creator<BlockdRecord> CREATOR = new Parcelable.Creator<BlockdRecord>() {

        @Override
        public BlockdRecord createFromParcel(Parcel source) {
            return new BlockdRecord(source);
        }

        @Override
        public BlockdRecord[] newArray(int size) {
            return new BlockdRecord[size];
        }
    };

    public BlockdRecord() {
    }

    private BlockdRecord(Parcel source) {
        mId = source.readLong();
        mNumber = source.readString();
        mName = source.readString();
        mTime = source.readString();
        mCallLogID = source.readInt();
    }
}
