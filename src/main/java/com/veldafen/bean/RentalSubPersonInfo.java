package com.veldafen.bean;

import java.util.List;

/**
 * A tenant of a collected rental house as the left-tenants list shows it: name, sex, telephone,
 * household register, work place, certificate, move-in and leave times (milliseconds, 0 = not
 * left), door number, and the certificate photo (uploaded files, or a local path before upload).
 */
public class RentalSubPersonInfo {
    String tenantry;
    String sex;
    String telephone;
    String household;
    String office;
    String idcard;
    String certificateType;
    long checkinTime;
    long leaveTime;
    String doorno;
    String filePath;
    List<RentalFiles> fileModels;

    public String getTenantry() {
        return tenantry;
    }

    public String getSex() {
        return sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getHousehold() {
        return household;
    }

    public String getOffice() {
        return office;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public long getCheckinTime() {
        return checkinTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public String getDoorno() {
        return doorno;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<RentalFiles> getFileModels() {
        return fileModels;
    }
}
