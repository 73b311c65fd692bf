/*
 * The read-only tenant entry of RentalHouseDetailBean's tenantry_list: id, real name, telephone
 * and certificate number.
 */
package com.veldafen.bean;

public class RentalHouseTenantBean {
    String certificate_num;
    String real_name;
    String telephone;
    int tenantry_id;

    public String getCertificate_num() {
        return certificate_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTenantry_id() {
        return tenantry_id;
    }
}
