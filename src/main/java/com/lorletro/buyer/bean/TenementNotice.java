/*
 * Parcelable community notice made of a title, a publish time text and an id, read back in the
 * same order writeToParcel writes them.
 */
package com.lorletro.buyer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TenementNotice implements Parcelable {
    public String notifyTitle;  // 通知标题
    public String createTimeDesc; // 发布时间
    public int notifyId;        // 通知对应id

    /**
     * Order must match writeToParcel: string, string, int. Changing one side alone misreads every
     * later field.
     */
    protected TenementNotice(Parcel in) {
        notifyTitle = in.readString();
        createTimeDesc = in.readString();
        notifyId = in.readInt();
    }

    /**
     * Required under exactly this name for the platform to rebuild notices, including those inside
     * lists.
     */
    public static final Creator<TenementNotice> CREATOR = new Creator<TenementNotice>() {
        @Override
        public TenementNotice createFromParcel(Parcel in) {
            return new TenementNotice(in);
        }

        @Override
        public TenementNotice[] newArray(int size) {
            return new TenementNotice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notifyTitle);
        dest.writeString(createTimeDesc);
        dest.writeInt(notifyId);
    }
}
