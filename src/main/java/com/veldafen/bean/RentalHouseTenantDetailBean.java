package com.veldafen.bean;

/**
 * One tenant of a rental room (hire_unit_tenantry_detail): who, where from, where they work, and
 * when they moved in and (once left) out, in milliseconds; leave_time is null or 0 while living there.
 */
public class RentalHouseTenantDetailBean {
    int tenantry_id;
    String real_name;
    int sex;
    int certificate_type;
    String certificate_num;
    String native_place;
    String telephone;
    String work_unit;
    String remark;
    long check_in_time;
    Long leave_time;

    public int getTenantry_id() {
        return tenantry_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getSex() {
        return sex;
    }

    public int getCertificate_type() {
        return certificate_type;
    }

    public String getCertificate_num() {
        return certificate_num;
    }

    public String getNative_place() {
        return native_place;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public String getRemark() {
        return remark;
    }

    public long getCheck_in_time() {
        return check_in_time;
    }

    public Long getLeave_time() {
        return leave_time;
    }
}
