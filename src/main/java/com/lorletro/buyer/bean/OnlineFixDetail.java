/*
 * Holds the full detail of one repair request: description, photo lists, type, status, wished and
 * expected time ranges, rating and finish time. The protected constructor and writeToParcel move
 * fields through a Parcel in one shared order, so both must change together. RepairMan is a small
 * holder for a repairer's name and phone.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineFixDetail implements Parcelable {

    public String problemDesc;//问题描述
    public int repairId;//报修单id
    public List<String>  repairPicList;//问题报告图片
    public List<String> ratingPicList;//评价图片
    /**
     * Unlike OnlineFix, the repair type is kept here as a String, not an int.
     */
    public String repairType;//报修类型 1=维修、2=维护、3=投诉建议
    public String repairTypeDesc;//报修类型描述
    public String createTimeDesc;//申报时间描述
    public List<RepairMan> repairmanList;//维修人员列表
    public int status;//处理状态 1=待接单、2=待受理、3=待处理、4=处理中、5=待评价、6=已完成
    public String statusDesc;//处理状态描述
    public String hopeTimeBeginDesc;//期望时间开始描述
    public String hopeTimeEndDesc;//期望时间结束描述
    public String hopeTimeDesc;//期望时间描述
    public String expectTimeBeginDesc;//预计处理时间开始描述
    public String expectTimeEndDesc;//预计处理时间结束描述
    public String expectTimeDesc;//预计处理时间描述
    /**
     * No code in this class checks the 1 to 5 range stated in the field comment.
     */
    public int ratingStar; //评价星级,1-5的整数
    public String ratingDetail;// 评价内容
    public String finishTimeDesc; //完成时间描述


    /**
     * Reads the fields in the same order writeToParcel writes them. If a read is added or moved
     * only here, every later value lands in the wrong field.
     */
    protected OnlineFixDetail(Parcel in) {
        problemDesc = in.readString();
        repairId = in.readInt();
        // createStringArrayList pairs with writeStringList, and a list written as null comes back
        // as null, not as an empty list.
        repairPicList = in.createStringArrayList();
        ratingPicList = in.createStringArrayList();
        repairType = in.readString();
        repairTypeDesc = in.readString();
        createTimeDesc = in.readString();
        status = in.readInt();
        statusDesc = in.readString();
        hopeTimeBeginDesc = in.readString();
        hopeTimeEndDesc = in.readString();
        hopeTimeDesc = in.readString();
        expectTimeBeginDesc = in.readString();
        expectTimeEndDesc = in.readString();
        expectTimeDesc = in.readString();
        ratingStar = in.readInt();
        ratingDetail = in.readString();
        finishTimeDesc = in.readString();
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing OnlineFixDetail.
     */
    public class RepairMan {

        public String repairmanName; // 名字
        public String repairmanPhone;//联系电话

    }

    /**
     * Android uses this to recreate instances from a Parcel and to size arrays of them.
     */
    public static final Creator<OnlineFixDetail> CREATOR = new Creator<OnlineFixDetail>() {
        @Override
        public OnlineFixDetail createFromParcel(Parcel in) {
            return new OnlineFixDetail(in);
        }

        @Override
        public OnlineFixDetail[] newArray(int size) {
            return new OnlineFixDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the constructor's reads: string, int, two string lists,
        // then the remaining strings and ints.
        dest.writeString(problemDesc);
        dest.writeInt(repairId);
        dest.writeStringList(repairPicList);
        dest.writeStringList(ratingPicList);
        dest.writeString(repairType);
        dest.writeString(repairTypeDesc);
        dest.writeString(createTimeDesc);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeString(hopeTimeBeginDesc);
        dest.writeString(hopeTimeEndDesc);
        dest.writeString(hopeTimeDesc);
        dest.writeString(expectTimeBeginDesc);
        dest.writeString(expectTimeEndDesc);
        dest.writeString(expectTimeDesc);
        dest.writeInt(ratingStar);
        dest.writeString(ratingDetail);
        dest.writeString(finishTimeDesc);
    }

}
