/*
 * Parcelable summary of one fee category: its id, its name and how many bills still await payment.
 * writeToParcel emits int, string, int, and the protected constructor, reached through CREATOR,
 * reads them back in that order.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeInfo implements Parcelable {

    public int feesTypeId; //费用分类id
    public String feesTypeName;//费用类型名称
    public int waitPayCount; //待缴费数量

    /**
     * The reads must mirror writeToParcel. Swapping the two int reads would quietly exchange the
     * id and the waiting count.
     */
    protected PayTypeInfo(Parcel in) {
        feesTypeId = in.readInt();
        feesTypeName = in.readString();
        waitPayCount = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild instances and to size arrays of them.
     */
    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel in) {
            return new PayTypeInfo(in);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feesTypeId);
        dest.writeString(feesTypeName);
        dest.writeInt(waitPayCount);
    }
}
