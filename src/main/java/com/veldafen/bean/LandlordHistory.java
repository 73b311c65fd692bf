/*
 * Landlord record with a certificate type, idcard, landlord, realName, telephone, updator and a
 * list of RentalFiles. Every field has a getter and none has a setter, so outside the package the
 * record is read-only.
 */
package com.veldafen.bean;

import java.util.List;

public class LandlordHistory {
    int certificateType;
    /**
     * Has no initial value, so it stays null until it is filled.
     */
    List<RentalFiles> fileModels;
    String idcard;
    String landlord;
    String realName;
    String telephone;
    String updator;

    public int getCertificateType() {
        return certificateType;
    }

    public List<RentalFiles> getFileModels() {
        return fileModels;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getLandlord() {
        return landlord;
    }

    public String getRealName() {
        return realName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUpdator() {
        return updator;
    }
}
