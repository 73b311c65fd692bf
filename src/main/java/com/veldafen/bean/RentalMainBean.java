/*
 * Holds a flat set of landlord, address, organisation, count, time and file fields, with one
 * getter and one setter per field and no logic beyond storing and returning values. Callers fill
 * it through setters and read it back through getters, and nothing checks ranges, nulls or how the
 * fields relate. Two longs, doorplate and surface, sit beside RentalFiles objects of the same
 * names and a further list of RentalFiles. toString flattens every field, nested objects included,
 * into one line of text.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every int and long at 0 and every
 * String, RentalFiles and List at null; an id or userId of 0 therefore reads the same as one never
 * set.
 */
public class RentalMainBean {

    /**
     * The fields have no access modifier, so any class in com.veldafen.bean can read or write them
     * directly without going through the accessors below.
     */
    int id;
    int hiresId;
    /**
     * isDefault is an int rather than a boolean, and no value is rejected: whatever number is set
     * is the number returned.
     */
    int isDefault;
    String address;
    String gps;
    String landlord;
    String idcard;
    String telephone;
    String remark;
    String certificateType;
    String landlordType;
    String addrDetail;
    String area;
    String orgCode;
    String areaName;
    String orgName;
    long collTime;
    int userId;
    int tenantryCount;
    long createdTime;

    /**
     * Nothing links doorplate to doorplateFileModel or surface to surfaceFileModel, so changing
     * one of a pair leaves the other as it was.
     */
    long doorplate;
    long surface;
    /**
     * leftTenantryCount is stored on its own; no code here derives it from tenantryCount or keeps
     * it at or below that count.
     */
    int leftTenantryCount;
    RentalFiles doorplateFileModel;
    RentalFiles surfaceFileModel;
    List<RentalFiles> fileModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLandlord() {
        return landlord;
    }

    public void setLandlord(String landlord) {
        this.landlord = landlord;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getCollTime() {
        return collTime;
    }

    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTenantryCount() {
        return tenantryCount;
    }

    public void setTenantryCount(int tenantryCount) {
        this.tenantryCount = tenantryCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * The parameter is named createdTs, but the value is stored in createdTime and is what
     * getCreatedTime returns.
     */
    public void setCreatedTime(long createdTs) {
        this.createdTime = createdTs;
    }

    public List<RentalFiles> getFileModels() {
        return fileModels;
    }

    /**
     * The caller's list reference is stored as is and the getter hands back the same object, so
     * adding to or removing from that list elsewhere changes what this bean holds.
     */
    public void setFileModels(List<RentalFiles> fileModels) {
        this.fileModels = fileModels;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getDoorplate() {
        return doorplate;
    }

    public void setDoorplate(long doorplate) {
        this.doorplate = doorplate;
    }

    public long getSurface() {
        return surface;
    }

    public void setSurface(long surface) {
        this.surface = surface;
    }

    public int getHiresId() {
        return hiresId;
    }

    public void setHiresId(int hiresId) {
        this.hiresId = hiresId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public RentalFiles getDoorplateFileModel() {
        return doorplateFileModel;
    }

    /**
     * Only the reference is kept, so later changes to the passed RentalFiles object show through
     * getDoorplateFileModel.
     */
    public void setDoorplateFileModel(RentalFiles doorplateFileModel) {
        this.doorplateFileModel = doorplateFileModel;
    }

    public RentalFiles getSurfaceFileModel() {
        return surfaceFileModel;
    }

    public void setSurfaceFileModel(RentalFiles surfaceFileModel) {
        this.surfaceFileModel = surfaceFileModel;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getLandlordType() {
        return landlordType;
    }

    public void setLandlordType(String landlordType) {
        this.landlordType = landlordType;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getLeftTenantryCount() {
        return leftTenantryCount;
    }

    public void setLeftTenantryCount(int leftTenantryCount) {
        this.leftTenantryCount = leftTenantryCount;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order. A null String shows as the text null inside its
        // quotes, so an unset address gives address='null'. The RentalFiles fields and fileModels
        // print through their own toString, and a null list prints as fileModels=null.
        return "RentalMainBean{" +
                "id=" + id +
                ", hiresId=" + hiresId +
                ", isDefault=" + isDefault +
                ", address='" + address + '\'' +
                ", gps='" + gps + '\'' +
                ", landlord='" + landlord + '\'' +
                ", idcard='" + idcard + '\'' +
                ", telephone='" + telephone + '\'' +
                ", remark='" + remark + '\'' +
                ", certificateType='" + certificateType + '\'' +
                ", landlordType='" + landlordType + '\'' +
                ", addrDetail='" + addrDetail + '\'' +
                ", area='" + area + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", orgName='" + orgName + '\'' +
                ", collTime=" + collTime +
                ", userId=" + userId +
                ", tenantryCount=" + tenantryCount +
                ", createdTime=" + createdTime +
                ", doorplate=" + doorplate +
                ", surface=" + surface +
                ", leftTenantryCount=" + leftTenantryCount +
                ", doorplateFileModel=" + doorplateFileModel +
                ", surfaceFileModel=" + surfaceFileModel +
                ", fileModels=" + fileModels +
                '}';
    }
}
