/*
 * Carries one repair request summary (id, description, type code, creation text, status code and
 * label) and makes it Parcelable. The protected constructor, reached through CREATOR, reads int,
 * string, int, string, int, string, which is the order writeToParcel writes.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineFix implements Parcelable {

    public int repairId; // 报修单id
    public String problemDesc; // 问题描述
    public int repairType;// 报修类型 1=维修、2=维护、3=投诉建议
    public String createTimeDesc; // 申报时间描述
    public int status; // 处理状态 1=待接单、2=待受理、3=待处理、4=处理中、5=待评价、6=已完成
    public String statusDesc; // 处理状态描述


    /**
     * The three ints sit in the same positions in both methods, so a reorder on one side alone
     * would silently swap repairId, repairType and status rather than fail.
     */
    protected OnlineFix(Parcel in) {
        repairId = in.readInt();
        problemDesc = in.readString();
        repairType = in.readInt();
        createTimeDesc = in.readString();
        status = in.readInt();
        statusDesc = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel and sizes arrays of them for Android.
     */
    public static final Creator<OnlineFix> CREATOR = new Creator<OnlineFix>() {
        @Override
        public OnlineFix createFromParcel(Parcel in) {
            return new OnlineFix(in);
        }

        @Override
        public OnlineFix[] newArray(int size) {
            return new OnlineFix[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repairId);
        dest.writeString(problemDesc);
        dest.writeInt(repairType);
        dest.writeString(createTimeDesc);
        dest.writeInt(status);
        dest.writeString(statusDesc);
    }
}
