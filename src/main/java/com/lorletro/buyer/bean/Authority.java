/*
 * Parcelable holder of an authority record, so it can travel between Android components inside a
 * Bundle or Intent.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Authority implements Parcelable {
	public String communityName;
	public String position;
	public String typeDesc;
	public String statusDesc;
	public String contactNumber;
	public int type;
	public int status;

	public Authority() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: five strings, then type,
	 * then status. A new field must go at the same position in both methods, or every later value
	 * is read from the wrong slot.
	 */
	protected Authority(Parcel in) {
		communityName = in.readString();
		position = in.readString();
		typeDesc = in.readString();
		statusDesc = in.readString();
		contactNumber = in.readString();
		type = in.readInt();
		status = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(communityName);
		dest.writeString(position);
		dest.writeString(typeDesc);
		dest.writeString(statusDesc);
		dest.writeString(contactNumber);
		dest.writeInt(type);
		dest.writeInt(status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Android framework looks up this static CREATOR field to rebuild instances from a Parcel
	 * and to allocate typed arrays.
	 */
	public static final Creator<Authority> CREATOR = new Creator<Authority>() {
		@Override
		public Authority createFromParcel(Parcel in) {
			return new Authority(in);
		}

		@Override
		public Authority[] newArray(int size) {
			return new Authority[size];
		}
	};
}
