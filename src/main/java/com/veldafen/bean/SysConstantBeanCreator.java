/*
 * Rebuilds SysConstantBean objects from an Android Parcel and creates typed arrays of them for the
 * Parcelable mechanism.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SysConstantBeanCreator implements Parcelable.Creator<SysConstantBean> {


@Override
public SysConstantBean createFromParcel(Parcel in) {
    return readFromParcel(in);
}

@Override
public SysConstantBean[] newArray(int size) {
    return createArray(size);
}

/**
 * Reads eight values in a fixed order (long, long, String, long, String, int, String, String)
 * straight into the bean's fields. The writer must use the same order and types, or every later
 * read is misaligned.
 */
public SysConstantBean readFromParcel(Parcel in) {
    SysConstantBean sysConstantBean = new SysConstantBean();
    sysConstantBean.id = in.readLong();
    sysConstantBean.constantsId = in.readLong();
    sysConstantBean.cfgValue = in.readString();
    sysConstantBean.createTime = in.readLong();
    sysConstantBean.createTimeStr = in.readString();
    sysConstantBean.status = in.readInt();
    sysConstantBean.cfgText = in.readString();
    sysConstantBean.statusText = in.readString();

    return sysConstantBean;
}

public SysConstantBean[] createArray(int size) {
    return new SysConstantBean[size];
}

}
