/*
 * Holds one system constant: two ids, cfgValue and cfgText, an int status with statusText, and the
 * creation time as both a number and a string; it flattens into a Parcel to pass between Android
 * components.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SysConstantBean implements Parcelable {
    /**
     * A field added here needs a write in writeToParcel and a read at the same position in this
     * creator, or every later field shifts.
     */
    public static final Parcelable.Creator<SysConstantBean> CREATOR = new SysConstantBeanCreator();

    String cfgText;
    String cfgValue;
    long constantsId;
    long createTime;
    String createTimeStr;
    long id;
    int status;
    String statusText;

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    /** Writes in the order SysConstantBeanCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(constantsId);
        dest.writeString(cfgValue);
        dest.writeLong(createTime);
        dest.writeString(createTimeStr);
        dest.writeInt(status);
        dest.writeString(cfgText);
        dest.writeString(statusText);
    }
}
