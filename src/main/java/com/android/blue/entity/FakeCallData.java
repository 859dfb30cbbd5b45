/*
 * Carries a fake call's name, number, time and trigger time, all as strings, and lets them travel
 * between components as a Parcelable.
 */
package com.android.blue.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no equals or hashCode override, so two instances with the same fields are still
 * distinct.
 */
public class FakeCallData implements Parcelable {

    public String fake_call_name;
    public String fake_call_number;
    public String fake_call_time;
    public String fake_call_trigger_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Each field is wrapped in quotes, so a null field shows as 'null'.
        return "FakeCallData{" +
                "fake_call_name='" + fake_call_name + '\'' +
                ", fake_call_number='" + fake_call_number + '\'' +
                ", fake_call_time='" + fake_call_time + '\'' +
                ", fake_call_trigger_time='" + fake_call_trigger_time + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in a fixed order, and the private constructor reads them back in
        // this same order, so both must change together.
        dest.writeString(fake_call_name);
        dest.writeString(fake_call_number);
        dest.writeString(fake_call_time);
        dest.writeString(fake_call_trigger_time);
    }

    public static final Parcelable.Creator<FakeCallData> CREATOR = new Parcelable.Creator<FakeCallData>() {

        @Override
        public FakeCallData createFromParcel(Parcel source) {
            return new FakeCallData(source);
        }

        @Override
        public FakeCallData[] newArray(int size) {
            return new FakeCallData[size];
        }
    };

    public FakeCallData() {
    }

    private FakeCallData(Parcel source) {
        fake_call_name = source.readString();
        fake_call_number = source.readString();
        fake_call_time = source.readString();
        fake_call_trigger_time = source.readString();
    }
}
