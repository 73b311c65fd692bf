/*
 * Mutable holder for one collection record, from vehicle plate and location details through text,
 * media and file paths to task and attachment fields. Each field has a plain getter and setter
 * that store or return it unchanged, with no validation or derived values. toString prints only
 * part of the state.
 */
package com.veldafen.bean;

/**
 * desc:采集
 */

public class UploadCollectBean {
    
    /**
     * Fields are package-private, so classes in com.veldafen.bean can set them without the setters.
     * Numbers default to 0, the flag to false, and strings to null.
     */
    String plateNumber;//车牌
    String plateColor;//车牌颜色
    String address;//地址
    String gps;//gps
    String userId;//userID
    String contents;// 内容文字
    String audioFile; //语音
    String drawingFile;
    /**
     * paths is a single String; nothing here splits it into separate paths.
     */
    String paths; //文件路径
    /**
     * Because the field carries the is prefix, the accessors are isUnlimitTime and setUnlimitTime,
     * so JavaBeans-style tools see a property named unlimitTime.
     */
    boolean isUnlimitTime;
    int sourceType;
    /**
     * subTaskId and sourceType are primitive ints, so a record where they were never set can't be
     * told apart from one set to 0.
     */
    int subTaskId;//任务Id
    /**
     * collTime is a plain long with no unit enforced here; whatever the caller stores is returned
     * as is.
     */
    long collTime;
    String carType;
    
    String remark;
    String person_list;
    String attachFilePaths;
    /**
     * carPhotoPath and attachFilePaths are separate Strings from paths, and setting one leaves the
     * others unchanged.
     */
    String carPhotoPath;
    String collAddress;
    String attachFileIds;
    
    public int getSourceType() {
        return sourceType;
    }
    
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    
    public String getPaths() {
        return paths;
    }
    
    public void setPaths(String paths) {
        this.paths = paths;
    }
    
    public String getPlateNumber() {
        return plateNumber;
    }
    
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    
    public String getPlateColor() {
        return plateColor;
    }
    
    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getGps() {
        return gps;
    }
    
    public void setGps(String gps) {
        this.gps = gps;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getContents() {
        return contents;
    }
    
    public void setContents(String contents) {
        this.contents = contents;
    }
    
    public String getAudioFile() {
        return audioFile;
    }
    
    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }
    
    public String getDrawingFile() {
        return drawingFile;
    }
    
    public void setDrawingFile(String drawingFile) {
        this.drawingFile = drawingFile;
    }
    
    public boolean isUnlimitTime() {
        return isUnlimitTime;
    }
    
    /**
     * The parameter is named unlimitTime, so the plain assignment targets the isUnlimitTime field
     * without needing this.
     */
    public void setUnlimitTime(boolean unlimitTime) {
        isUnlimitTime = unlimitTime;
    }
    
    public int getSubTaskId() {
        return subTaskId;
    }
    
    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }
    
    public long getCollTime() {
        return collTime;
    }
    
    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }
    
    public String getCarType() {
        return carType;
    }
    
    public void setCarType(String carType) {
        this.carType = carType;
    }
    
    @Override
    public String toString() {
        // Prints the first twelve declared fields, plateNumber through subTaskId. collTime,
        // carType and the six fields from remark down are left out, and null Strings show as
        // 'null'.
        return "UploadCollectBean{" +
                "plateNumber='" + plateNumber + '\'' +
                ", plateColor='" + plateColor + '\'' +
                ", address='" + address + '\'' +
                ", gps='" + gps + '\'' +
                ", userId='" + userId + '\'' +
                ", contents='" + contents + '\'' +
                ", audioFile='" + audioFile + '\'' +
                ", drawingFile='" + drawingFile + '\'' +
                ", paths='" + paths + '\'' +
                ", isUnlimitTime=" + isUnlimitTime +
                ", sourceType=" + sourceType +
                ", subTaskId=" + subTaskId +
                '}';
    }
    
    
    public String getRemark() {
        return remark;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getPerson_list() {
        return person_list;
    }
    
    public void setPerson_list(String person_list) {
        this.person_list = person_list;
    }
    
    public String getAttachFilePaths() {
        return attachFilePaths;
    }
    
    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }
    
    public String getCarPhotoPath() {
        return carPhotoPath;
    }
    
    public void setCarPhotoPath(String carPhotoPath) {
        this.carPhotoPath = carPhotoPath;
    }
    
    public String getCollAddress() {
        return collAddress;
    }
    
    public void setCollAddress(String collAddress) {
        this.collAddress = collAddress;
    }
    
    public String getAttachFileIds() {
        return attachFileIds;
    }
    
    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }
}
