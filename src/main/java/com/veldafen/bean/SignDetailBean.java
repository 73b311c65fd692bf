package com.veldafen.bean;

import java.util.List;

/**
 * One sign-in as its detail screen shows it: address, time, remark, "longitude,latitude" and the
 * attached files.
 */
public class SignDetailBean {
    int id;
    String address;
    long signTime;
    String contents;
    String gps;
    List<FileModel> fileModels;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public long getSignTime() {
        return signTime;
    }

    public String getContents() {
        return contents;
    }

    public String getGps() {
        return gps;
    }

    public List<FileModel> getFileModels() {
        return fileModels;
    }
}
