package com.veldafen.bean;

import java.util.List;

/**
 * One room of a checked-in rental house as the room screen reads it (hire_unit_detail): its floor
 * and room number, remark, how many tenants live there now and have lived there, and one page of
 * the tenants of the asked tab (current or left).
 */
public class RentalHouseDetailBean {
    int hire_unit_id;
    int floor_num;
    int unit_num;
    String remark;
    long current_tenantry_count;
    long history_tenantry_count;
    List<RentalHouseTenantBean> tenantry_list;

    public int getHire_unit_id() {
        return hire_unit_id;
    }

    public int getFloor_num() {
        return floor_num;
    }

    public int getUnit_num() {
        return unit_num;
    }

    public String getRemark() {
        return remark;
    }

    public long getCurrent_tenantry_count() {
        return current_tenantry_count;
    }

    public long getHistory_tenantry_count() {
        return history_tenantry_count;
    }

    public List<RentalHouseTenantBean> getTenantry_list() {
        return tenantry_list;
    }
}
