/*
 * Carries a district and community selection, with coordinates kept as strings, and moves it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must write and
 * read the same fields in the same order. isNode travels as one byte, 1 for true and 0 for false.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DistrictInfo implements Parcelable{
    public int districtId;
    public String districtName;
    public int communityId;
    public String communityName;
    public String latitude;
    public String longitude;
    public String poiId;
    public String address;
    public boolean isNode;

    /**
     * Read order mirrors writeToParcel exactly; a new field must go at the same position in both
     * methods or every later field is misread.
     */
    protected DistrictInfo(Parcel in) {
        districtId = in.readInt();
        districtName = in.readString();
        communityId = in.readInt();
        communityName = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        poiId = in.readString();
        address = in.readString();
        isNode = in.readByte() != 0;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(districtId);
        dest.writeString(districtName);
        dest.writeInt(communityId);
        dest.writeString(communityName);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(poiId);
        dest.writeString(address);
        dest.writeByte((byte) (isNode ? 1 : 0));
    }

    /**
     * The Parcelable contract requires this static CREATOR so Android can rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<DistrictInfo> CREATOR = new Creator<DistrictInfo>() {
        @Override
        public DistrictInfo createFromParcel(Parcel in) {
            return new DistrictInfo(in);
        }

        @Override
        public DistrictInfo[] newArray(int size) {
            return new DistrictInfo[size];
        }
    };
}
