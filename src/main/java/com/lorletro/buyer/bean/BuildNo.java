/*
 * Carries one house location inside a community, meaning its building, unit, floor and house ids
 * with their display texts, between Android components as a Parcelable. The protected constructor
 * reads the fields in exactly the order writeToParcel writes them. A field added or moved in one
 * must therefore be added or moved at the same place in the other.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuildNo implements Parcelable {
    public String floorIdDesc;//门牌号描述
    public String floorId;//floorId 楼层id
    public int informationId;//informationId INTEGER 楼栋id
    public String unitId;//unitId STRING 单元id
    public String unitIdDesc;//单元描述
    public String houseId;//房屋id
    public String houseIdDesc;//房屋描述 例如1817
    public int communityId;//communityId INTEGER 小区id
    public String communityName;


    /**
     * This is the only constructor, and it is reached through CREATOR when a parcel is unpacked.
     */
    protected BuildNo(Parcel in) {
        floorIdDesc = in.readString();
        floorId = in.readString();
        informationId = in.readInt();
        unitId = in.readString();
        unitIdDesc = in.readString();
        houseId = in.readString();
        houseIdDesc = in.readString();
        communityId = in.readInt();
        communityName = in.readString();
    }

    public static final Creator<BuildNo> CREATOR = new Creator<BuildNo>() {
        @Override
        public BuildNo createFromParcel(Parcel in) {
            return new BuildNo(in);
        }

        @Override
        public BuildNo[] newArray(int size) {
            return new BuildNo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(floorIdDesc);
        dest.writeString(floorId);
        dest.writeInt(informationId);
        dest.writeString(unitId);
        dest.writeString(unitIdDesc);
        dest.writeString(houseId);
        dest.writeString(houseIdDesc);
        dest.writeInt(communityId);
        dest.writeString(communityName);
    }
}
