/*
 * Summarises one complaint, with its id, title, time, status and status text, and passes it
 * between components as a Parcelable. The Parcel constructor reads int, three strings, int in the
 * same order writeToParcel writes them, so the two must change together.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Complain implements Parcelable {
    public int complaintId;//complaintId INTEGER  投诉id
    public String title;//title String 投诉标题
    public String createTimeDesc;//createTimeDesc String 投诉时间
    public String statusDesc;//statusDesc String 投诉状态描述
    public int status;//status INTEGER 投诉状态

    /**
     * This is the only constructor, and it is reached through CREATOR.
     */
    protected Complain(Parcel in) {
        complaintId = in.readInt();
        title = in.readString();
        createTimeDesc = in.readString();
        statusDesc = in.readString();
        status = in.readInt();
    }

    public static final Creator<Complain> CREATOR = new Creator<Complain>() {
        @Override
        public Complain createFromParcel(Parcel in) {
            return new Complain(in);
        }

        @Override
        public Complain[] newArray(int size) {
            return new Complain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(complaintId);
        dest.writeString(title);
        dest.writeString(createTimeDesc);
        dest.writeString(statusDesc);
        dest.writeInt(status);
    }
}
