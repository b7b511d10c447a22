/*
 * Gathers the house description, community, building and authority type for an identity
 * submission, and passes them between components as a Parcelable. The public constructor builds an
 * empty instance to be filled in. The Parcel constructor reads string, int, int, string in the
 * same order writeToParcel writes them, so the two must change together.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommitIdentityInfo implements Parcelable {
    public String houseDesc;
    public int communityId;//communityId INTEGER 小区id
    public int informationId;//informationId INTEGER 楼栋id
    public String authorityType;

    /**
     * Fields start as null and 0 until the caller sets them.
     */
    public CommitIdentityInfo(){

    }

    protected CommitIdentityInfo(Parcel in) {
        houseDesc = in.readString();
        communityId = in.readInt();
        informationId = in.readInt();
        authorityType = in.readString();
    }

    public static final Creator<CommitIdentityInfo> CREATOR = new Creator<CommitIdentityInfo>() {
        @Override
        public CommitIdentityInfo createFromParcel(Parcel in) {
            return new CommitIdentityInfo(in);
        }

        @Override
        public CommitIdentityInfo[] newArray(int size) {
            return new CommitIdentityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(houseDesc);
        dest.writeInt(communityId);
        dest.writeInt(informationId);
        dest.writeString(authorityType);
    }
}
