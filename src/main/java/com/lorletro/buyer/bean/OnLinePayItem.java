/*
 * Holds one pending fee bill as public fields and lets Android pass it between components inside a
 * Parcel. writeToParcel writes the ten fields in a fixed order. The protected constructor, reached
 * through CREATOR, reads them back in that same order, so the two sequences must always change
 * together.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnLinePayItem implements Parcelable {

    public int feesOrderId; //待缴费账单id
    public String feesOrderCode; //待缴费账单编号
    public String feesName; //待缴费账单名称
    public String feesTypeName; //待缴费费用类型名称
    public String periodStartTimeDesc; //缴费账期开始时间
    public String periodEndTimeDesc; //缴费账期结束时间
    public String realTotalTees; //实收合计(元)
    public String originalTotalFees; //规定费用合计(元)
    public int feesStatus; //缴费状态 0=未缴费、1=已缴费
    public String feesStatusDesc; //缴费状态描述

    /**
     * Reads one int, seven strings, one int and one string, matching writeToParcel. Parcel values
     * carry no names, so adding or moving a field on one side only shifts every later read onto
     * the wrong field.
     */
    protected OnLinePayItem(Parcel in) {
        feesOrderId = in.readInt();
        feesOrderCode = in.readString();
        feesName = in.readString();
        feesTypeName = in.readString();
        periodStartTimeDesc = in.readString();
        periodEndTimeDesc = in.readString();
        realTotalTees = in.readString();
        originalTotalFees = in.readString();
        feesStatus = in.readInt();
        feesStatusDesc = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray returns an array
     * of the given size filled with nulls.
     */
    public static final Creator<OnLinePayItem> CREATOR = new Creator<OnLinePayItem>() {
        @Override
        public OnLinePayItem createFromParcel(Parcel in) {
            return new OnLinePayItem(in);
        }

        @Override
        public OnLinePayItem[] newArray(int size) {
            return new OnLinePayItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feesOrderId);
        dest.writeString(feesOrderCode);
        dest.writeString(feesName);
        dest.writeString(feesTypeName);
        dest.writeString(periodStartTimeDesc);
        dest.writeString(periodEndTimeDesc);
        dest.writeString(realTotalTees);
        dest.writeString(originalTotalFees);
        dest.writeInt(feesStatus);
        dest.writeString(feesStatusDesc);
    }
}
