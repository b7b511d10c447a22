/*
 * Parcelable record of one property-fee order, carrying amounts, status, pay method, billing
 * period, house location, payer and company contacts between Android components. Amounts are kept
 * as strings. The Parcel constructor and writeToParcel must process the same fields in the same
 * order, with readInt matched to writeInt and readString to writeString. CREATOR is how the
 * platform rebuilds an instance from a parcel.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TenementInfo implements Parcelable {
    public int feesOrderId;                 // 订单id
    public String feesName;                 // 费用名称
    public String feesTypeName;             // 费用类型
    public String realTotalTees;            // 实付金额（折后金额）
    public String originalTotalFees;        // 原价金额
    public int feesStatus;                  // 费用状态
    public String feesStatusDesc;           // 费用状态描述
    public String payTimeDesc;              // 支付时间
    public int payType;                     // 支付方式
    public String payTypeDesc;              // 支付方式描述
    public String periodStartTimeDesc;      // 收费开始时间
    public String periodEndTimeDesc;        // 收费结束时间
    public String expireTimeDesc;           // 费用到期时间
    public String communityName;            // 缴费小区名称
    public String floorId;                  // 楼栋
    public String unitId;                   // 单元
    public String houseId;                  // 门牌号
    public String name;                     // 姓名
    public String phone;                    // 电话号码
    public String remark;                   // 备注
    public String address;                  // 缴费地址
    public String companyName;              // 所在公司名称
    public String companyPhone;             // 客服联系电话

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * inserting, removing or swapping a line on only one side shifts every later value; for
     * example, a String would then be read where feesStatus's int was written. Any new field must
     * be added at the same position in both methods.
     */
    protected TenementInfo(Parcel in) {
        feesOrderId = in.readInt();
        feesName = in.readString();
        feesTypeName = in.readString();
        realTotalTees = in.readString();
        originalTotalFees = in.readString();
        feesStatus = in.readInt();
        feesStatusDesc = in.readString();
        payTimeDesc = in.readString();
        payType = in.readInt();
        payTypeDesc = in.readString();
        periodStartTimeDesc = in.readString();
        periodEndTimeDesc = in.readString();
        expireTimeDesc = in.readString();
        communityName = in.readString();
        floorId = in.readString();
        unitId = in.readString();
        houseId = in.readString();
        name = in.readString();
        phone = in.readString();
        remark = in.readString();
        address = in.readString();
        companyName = in.readString();
        companyPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract for the constructor above: int, four strings, int, two
        // strings, int, then thirteen strings.
        dest.writeInt(feesOrderId);
        dest.writeString(feesName);
        dest.writeString(feesTypeName);
        dest.writeString(realTotalTees);
        dest.writeString(originalTotalFees);
        dest.writeInt(feesStatus);
        dest.writeString(feesStatusDesc);
        dest.writeString(payTimeDesc);
        dest.writeInt(payType);
        dest.writeString(payTypeDesc);
        dest.writeString(periodStartTimeDesc);
        dest.writeString(periodEndTimeDesc);
        dest.writeString(expireTimeDesc);
        dest.writeString(communityName);
        dest.writeString(floorId);
        dest.writeString(unitId);
        dest.writeString(houseId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(remark);
        dest.writeString(address);
        dest.writeString(companyName);
        dest.writeString(companyPhone);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The platform finds this through a public static field that must be named CREATOR; without
     * it, unparceling throws.
     */
    public static final Creator<TenementInfo> CREATOR = new Creator<TenementInfo>() {
        @Override
        public TenementInfo createFromParcel(Parcel in) {
            return new TenementInfo(in);
        }

        @Override
        public TenementInfo[] newArray(int size) {
            // Used by the platform when it unparcels arrays of this type.
            return new TenementInfo[size];
        }
    };
}
