/*
 * Carries one detail record in snake_case fields with a nested structure: a list of LandFloor
 * entries, each holding its own list of LandUnti entries, plus one HireOwner object. Both nested
 * types are inner classes declared here, so building the tree means creating the outer object
 * first and then creating floors and units through it. Getters and setters only store and return
 * references. Nothing here checks floor_count or room_count against the lists. toString prints the
 * fields from hire_id to hire_owner, and the check fields, created_time, remark and typeName are
 * not part of that text.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * No constructor is declared, so ints and longs start at 0 and every String, list and owner
 * reference starts at null until set.
 */
public class RentalManageDetail {

    int hire_id;
    /**
     * Nothing here parses this String; it is stored and returned as text, and toString prints it
     * without the quote marks the other strings get.
     */
    String coll_address_json;
    String detail_addr;
    String landlord_real_name;
    String landlord_certificate_num;//身份证号
    String landlord_telephone;
    int    type;
    int floor_count;
    int room_count;
    /**
     * Each element is a LandFloor, and the list reference is kept as passed, so changes made to
     * that list elsewhere show through getFloor_list.
     */
    List<LandFloor> floor_list;
    HireOwner hire_owner;

    int check_status;
    String check_remark;
    String check_user_name;
    String check_user_org_name;
    long check_time;
    long created_time;
    String remark;
    /**
     * typeName is stored apart from type, and setting type never updates typeName, so the two can
     * disagree unless the caller sets both.
     */
    String typeName;

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getCheck_user_org_name() {
        return check_user_org_name;
    }

    public void setCheck_user_org_name(String check_user_org_name) {
        this.check_user_org_name = check_user_org_name;
    }

    public long getCheck_time() {
        return check_time;
    }

    public void setCheck_time(long check_time) {
        this.check_time = check_time;
    }

    public int getHire_id() {
        return hire_id;
    }

    public void setHire_id(int hire_id) {
        this.hire_id = hire_id;
    }

    public String getColl_address_json() {
        return coll_address_json;
    }

    public void setColl_address_json(String coll_address_json) {
        this.coll_address_json = coll_address_json;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public String getLandlord_real_name() {
        return landlord_real_name;
    }

    public void setLandlord_real_name(String landlord_real_name) {
        this.landlord_real_name = landlord_real_name;
    }

    public String getLandlord_certificate_num() {
        return landlord_certificate_num;
    }

    public void setLandlord_certificate_num(String landlord_certificate_num) {
        this.landlord_certificate_num = landlord_certificate_num;
    }

    public String getLandlord_telephone() {
        return landlord_telephone;
    }

    public void setLandlord_telephone(String landlord_telephone) {
        this.landlord_telephone = landlord_telephone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFloor_count() {
        return floor_count;
    }

    public void setFloor_count(int floor_count) {
        this.floor_count = floor_count;
    }

    public int getRoom_count() {
        return room_count;
    }

    public void setRoom_count(int room_count) {
        this.room_count = room_count;
    }

    public List<LandFloor> getFloor_list() {
        return floor_list;
    }

    public void setFloor_list(List<LandFloor> floor_list) {
        this.floor_list = floor_list;
    }

    public HireOwner getHire_owner() {
        return hire_owner;
    }

    public void setHire_owner(HireOwner hire_owner) {
        this.hire_owner = hire_owner;
    }

    public String getCheck_remark() {
        return check_remark;
    }

    public void setCheck_remark(String check_remark) {
        this.check_remark = check_remark;
    }

    public String getCheck_user_name() {
        return check_user_name;
    }

    public void setCheck_user_name(String check_user_name) {
        this.check_user_name = check_user_name;
    }

    @Override
    public String toString() {
        // A null floor_list or hire_owner prints as null. Otherwise each LandFloor prints through
        // its own toString, which in turn prints its LandUnti list, so one call renders the whole
        // tree, e.g. floor_list=[LandFloor{floor_num=1, unit_list=[LandUnti{hire_unit_id=5,
        // unit_num=2}], live_num=3}].
        return "RentalManageDetail{" +
                "hire_id=" + hire_id +
                ", coll_address_json=" + coll_address_json +
                ", detail_addr='" + detail_addr + '\'' +
                ", landlord_real_name='" + landlord_real_name + '\'' +
                ", landlord_certificate_num='" + landlord_certificate_num + '\'' +
                ", landlord_telephone='" + landlord_telephone + '\'' +
                ", type=" + type +
                ", floor_count=" + floor_count +
                ", room_count=" + room_count +
                ", floor_list=" + floor_list +
                ", hire_owner=" + hire_owner +
                '}';
    }

    /**
     * As a non-static inner class, each LandFloor holds a hidden reference to the
     * RentalManageDetail that created it. Code outside this class must create one as detail.new
     * LandFloor(), and no LandFloor can exist without an outer instance.
     */
    public class LandFloor {

        int floor_num;
        List<LandUnti> unit_list;
        /**
         * live_num is a stored number only; it is not counted from unit_list.
         */
        int live_num;

        public int getFloor_num() {
            return floor_num;
        }

        public void setFloor_num(int floor_num) {
            this.floor_num = floor_num;
        }

        public List<LandUnti> getUnit_list() {
            return unit_list;
        }

        public void setUnit_list(List<LandUnti> unit_list) {
            this.unit_list = unit_list;
        }

        public int getLive_num() {
            return live_num;
        }

        public void setLive_num(int live_num) {
            this.live_num = live_num;
        }

        @Override
        public String toString() {
            return "LandFloor{" +
                    "floor_num=" + floor_num +
                    ", unit_list=" + unit_list +
                    ", live_num=" + live_num +
                    '}';
        }
    }

    /**
     * LandUnti is also an inner class of RentalManageDetail, not of LandFloor. A unit is therefore
     * created through the outer detail object as detail.new LandUnti(), even though it is stored
     * in a floor's unit_list.
     */
    public class LandUnti {

        int hire_unit_id;
        int unit_num;

        public int getHire_unit_id() {
            return hire_unit_id;
        }

        public void setHire_unit_id(int hire_unit_id) {
            this.hire_unit_id = hire_unit_id;
        }

        public int getUnit_num() {
            return unit_num;
        }

        public void setUnit_num(int unit_num) {
            this.unit_num = unit_num;
        }

        @Override
        public String toString() {
            return "LandUnti{" +
                    "hire_unit_id=" + hire_unit_id +
                    ", unit_num=" + unit_num +
                    '}';
        }
    }


}
