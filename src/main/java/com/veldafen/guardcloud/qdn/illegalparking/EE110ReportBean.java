/*
 * A plain mutable data holder for one report: package-private fields, each with a public getter
 * and setter that store or return the value exactly as given, with no validation, copying or
 * cross-field checks. The fields fall into related sets: location codes and names, latitude and
 * longitude, vehicle details, and three parallel slots that each have a file id, a path and a
 * time. Both device-code fields start with the same literal. Every other field starts at its Java
 * default, so an unset bean reads as null, 0, 0.0 or false.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class EE110ReportBean {
    /**
     * Set on construction and changed only by its setter; the official device-code field below
     * starts with the identical literal, so the two read the same until one is replaced.
     */
    String writeDeviceCode_test = "QFJ000000002";
    String telephone;
    String writeDeviceCode_offical = "QFJ000000002";
    /**
     * Defaults to 0, which cannot be told apart from an explicit setType(0).
     */
    int type;
    String area;
    String ids;
    String main_line;
    String vehicle_no;
    String positiveCloseFileid;
    /**
     * The file-id fields, the path fields and the time fields further down share the same three
     * slot names (front or positive close, front or positive all, back all), but nothing in this
     * class keeps one slot's id, path and time in step; each is set independently.
     */
    String positiveAllFileid;
    String backAllFileid;
    String frontClosePath;
    String frontAllPath;
    String backAllPath;
    String uuid;
    String sub_line;
    String paths;
    String carCategoryCode;
    String carCategoryName;
    String carNum;
    String illegalAreaCode;
    String illegalAreaName;
    String illegalLoadCode;
    String illegalLoadName;
    String illegalLoadSectionCode;
    String illegalLoadSectionName;
    String illegalBehaviorCode;
    String illegalBehaviorName;
    String illegalAddress;
    /**
     * Held as doubles that default to 0.0; nothing here checks the range, so an unset position
     * reads as 0.0, 0.0.
     */
    double illegalLon;
    double illegalLat;
    /**
     * Plain int defaulting to 0 with no bounds check.
     */
    int lastSelectPos;
    /**
     * Each time is a long that stays 0 until set; this class fixes no unit or epoch for it.
     */
    long frontCloseTime;
    long frontAllTime;
    long backAllTime;
    /**
     * Uses the same underscore naming as main_line, sub_line and vehicle_no, so its accessors are
     * getRecord_time and setRecord_time rather than camel case.
     */
    long record_time;
    long illegalTime;
    /**
     * The three picture URLs are stored apart from the file-id and path fields, and none of them
     * is derived from the others.
     */
    String picUrl1;
    String picUrl2;
    String picUrl3;
    /**
     * A free-form string kept separately from illegalLon and illegalLat; no code here converts
     * between the two forms.
     */
    String gps;
    /**
     * Defaults to false until setCache(true) is called.
     */
    boolean cache;

    public long getIllegalTime() {
        return illegalTime;
    }

    /**
     * Like every setter in this class, it overwrites the field with no check.
     */
    public void setIllegalTime(long illegalTime) {
        this.illegalTime = illegalTime;
    }

    /**
     * Uses the "is" prefix that bean-style tools expect for a boolean property, so the property is
     * seen as "cache".
     */
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWriteDeviceCode_test() {
        return writeDeviceCode_test;
    }

    /**
     * Replaces the literal the field was initialised with; setting null makes the getter return
     * null.
     */
    public void setWriteDeviceCode_test(String writeDeviceCode_test) {
        this.writeDeviceCode_test = writeDeviceCode_test;
    }

    public String getWriteDeviceCode_offical() {
        return writeDeviceCode_offical;
    }

    public void setWriteDeviceCode_offical(String writeDeviceCode_offical) {
        this.writeDeviceCode_offical = writeDeviceCode_offical;
    }

    public String getPicUrl1() {
        return picUrl1;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public String getCarCategoryCode() {
        return carCategoryCode;
    }

    public void setCarCategoryCode(String carCategoryCode) {
        this.carCategoryCode = carCategoryCode;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getIllegalAreaCode() {
        return illegalAreaCode;
    }

    public void setIllegalAreaCode(String illegalAreaCode) {
        this.illegalAreaCode = illegalAreaCode;
    }

    public String getIllegalAreaName() {
        return illegalAreaName;
    }

    public void setIllegalAreaName(String illegalAreaName) {
        this.illegalAreaName = illegalAreaName;
    }

    public String getIllegalLoadCode() {
        return illegalLoadCode;
    }

    public void setIllegalLoadCode(String illegalLoadCode) {
        this.illegalLoadCode = illegalLoadCode;
    }

    public String getIllegalLoadName() {
        return illegalLoadName;
    }

    public void setIllegalLoadName(String illegalLoadName) {
        this.illegalLoadName = illegalLoadName;
    }

    public String getIllegalLoadSectionCode() {
        return illegalLoadSectionCode;
    }

    public void setIllegalLoadSectionCode(String illegalLoadSectionCode) {
        this.illegalLoadSectionCode = illegalLoadSectionCode;
    }

    public String getIllegalLoadSectionName() {
        return illegalLoadSectionName;
    }

    public void setIllegalLoadSectionName(String illegalLoadSectionName) {
        this.illegalLoadSectionName = illegalLoadSectionName;
    }

    public String getIllegalBehaviorCode() {
        return illegalBehaviorCode;
    }

    public void setIllegalBehaviorCode(String illegalBehaviorCode) {
        this.illegalBehaviorCode = illegalBehaviorCode;
    }

    public String getIllegalBehaviorName() {
        return illegalBehaviorName;
    }

    public void setIllegalBehaviorName(String illegalBehaviorName) {
        this.illegalBehaviorName = illegalBehaviorName;
    }

    public String getIllegalAddress() {
        return illegalAddress;
    }

    public void setIllegalAddress(String illegalAddress) {
        this.illegalAddress = illegalAddress;
    }

    public double getIllegalLon() {
        return illegalLon;
    }

    public void setIllegalLon(double illegalLon) {
        this.illegalLon = illegalLon;
    }

    public double getIllegalLat() {
        return illegalLat;
    }

    public void setIllegalLat(double illegalLat) {
        this.illegalLat = illegalLat;
    }

    public int getLastSelectPos() {
        return lastSelectPos;
    }

    public void setLastSelectPos(int lastSelectPos) {
        this.lastSelectPos = lastSelectPos;
    }

    public long getFrontCloseTime() {
        return frontCloseTime;
    }

    public void setFrontCloseTime(long frontCloseTime) {
        this.frontCloseTime = frontCloseTime;
    }

    public long getFrontAllTime() {
        return frontAllTime;
    }

    public void setFrontAllTime(long frontAllTime) {
        this.frontAllTime = frontAllTime;
    }

    public long getBackAllTime() {
        return backAllTime;
    }

    public void setBackAllTime(long backAllTime) {
        this.backAllTime = backAllTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public String getSub_line() {
        return sub_line;
    }

    public void setSub_line(String sub_line) {
        this.sub_line = sub_line;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getPositiveCloseFileid() {
        return positiveCloseFileid;
    }

    public void setPositiveCloseFileid(String positiveCloseFileid) {
        this.positiveCloseFileid = positiveCloseFileid;
    }

    public String getPositiveAllFileid() {
        return positiveAllFileid;
    }

    public void setPositiveAllFileid(String positiveAllFileid) {
        this.positiveAllFileid = positiveAllFileid;
    }

    public String getBackAllFileid() {
        return backAllFileid;
    }

    public void setBackAllFileid(String backAllFileid) {
        this.backAllFileid = backAllFileid;
    }

    public String getFrontClosePath() {
        return frontClosePath;
    }

    public void setFrontClosePath(String frontClosePath) {
        this.frontClosePath = frontClosePath;
    }

    public String getFrontAllPath() {
        return frontAllPath;
    }

    public void setFrontAllPath(String frontAllPath) {
        this.frontAllPath = frontAllPath;
    }

    public String getBackAllPath() {
        return backAllPath;
    }

    public void setBackAllPath(String backAllPath) {
        this.backAllPath = backAllPath;
    }

    /**
     * Returns 0 for a bean whose type was never set.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    @Override
    public String toString() {
        // Prints only type, area, ids, main_line, vehicle_no and the six file-id and path fields.
        // A field that is null prints as 'null' inside the quotes, so it looks the same as the
        // text "null".
        return "EE110ReportBean{" +
                "type=" + type +
                ", area='" + area + '\'' +
                ", ids='" + ids + '\'' +
                ", main_line='" + main_line + '\'' +
                ", vehicle_no='" + vehicle_no + '\'' +
                ", positiveCloseFileid='" + positiveCloseFileid + '\'' +
                ", positiveAllFileid='" + positiveAllFileid + '\'' +
                ", backAllFileid='" + backAllFileid + '\'' +
                ", frontClosePath='" + frontClosePath + '\'' +
                ", frontAllPath='" + frontAllPath + '\'' +
                ", backAllPath='" + backAllPath + '\'' +
                '}';
    }
}
