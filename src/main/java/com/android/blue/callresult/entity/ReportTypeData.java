/*
 * Holds one report category, made of a numeric id, an ordering value and a display name, and lets
 * it travel between components as a Parcelable.
 */
package com.android.blue.callresult.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportTypeData implements Parcelable {

    public int id;
    public int seq;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, seq, then name. Changing
     * one order without the other corrupts the values.
     */
    private ReportTypeData(Parcel in) {
        this.id = in.readInt();
        this.seq = in.readInt();
        this.name = in.readString();
    }

    @Override
    public String toString() {
        return "ReportTypeData{id = '" + this.id + '\'' + ", seq = '" + this.seq + '\'' + ", name = '" + this.name + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.seq);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<ReportTypeData> CREATOR = new Parcelable.Creator<ReportTypeData>() {
        @Override
        public ReportTypeData createFromParcel(Parcel source) {
            return new ReportTypeData(source);
        }

        @Override
        public ReportTypeData[] newArray(int size) {
            return new ReportTypeData[size];
        }
    };


    /**
     * Plain constructor for building entries by hand, as the activity's fallback list does.
     */
    public ReportTypeData() {
    }
}
