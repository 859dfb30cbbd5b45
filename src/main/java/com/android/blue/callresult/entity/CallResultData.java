package com.android.blue.callresult.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the post-call card shows: the caller-ID reply (name, place, operator...) and the call
 * itself (number, state, whether it rang, duration in ms).
 */
public class CallResultData implements Parcelable {
    public String name;
    public String country_code;
    public String city;
    public String address;
    public String state_code;
    public String category;
    public String operator;
    public String local_number;
    public int phone_state;
    public int ringing;
    public long duration;

    public CallResultData() {
    }

    private CallResultData(Parcel in) {
        name = in.readString();
        country_code = in.readString();
        city = in.readString();
        address = in.readString();
        state_code = in.readString();
        category = in.readString();
        operator = in.readString();
        local_number = in.readString();
        phone_state = in.readInt();
        ringing = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(country_code);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(state_code);
        dest.writeString(category);
        dest.writeString(operator);
        dest.writeString(local_number);
        dest.writeInt(phone_state);
        dest.writeInt(ringing);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallResultData> CREATOR = new Creator<CallResultData>() {
        @Override
        public CallResultData createFromParcel(Parcel in) {
            return new CallResultData(in);
        }

        @Override
        public CallResultData[] newArray(int size) {
            return new CallResultData[size];
        }
    };
}
