/*
 * Holds the seven fields of one list row, each with a plain getter and setter and no other logic.
 * It shares the address, landlord, count and created_time names with RentalManageDetail, but keys
 * the row by coll_hire_id instead of hire_id.
 */
package com.veldafen.bean;

public class RentalManageListBean {

    /**
     * With no constructor, an unset row holds coll_hire_id=0, created_time=0 and null strings,
     * which toString prints as, for example, landlord_real_name='null'.
     */
    int coll_hire_id;
    String coll_address_json;
    String landlord_real_name;
    String landlord_telephone;
    int floor_count;
    int room_count;
    long created_time;

    public int getColl_hire_id() {
        return coll_hire_id;
    }

    public void setColl_hire_id(int coll_hire_id) {
        this.coll_hire_id = coll_hire_id;
    }

    public String getColl_address_json() {
        return coll_address_json;
    }

    public void setColl_address_json(String coll_address_json) {
        this.coll_address_json = coll_address_json;
    }

    public String getLandlord_real_name() {
        return landlord_real_name;
    }

    public void setLandlord_real_name(String landlord_real_name) {
        this.landlord_real_name = landlord_real_name;
    }

    public String getLandlord_telephone() {
        return landlord_telephone;
    }

    public void setLandlord_telephone(String landlord_telephone) {
        this.landlord_telephone = landlord_telephone;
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

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    @Override
    public String toString() {
        // coll_address_json is printed without surrounding quotes, unlike the two landlord
        // strings, so its stored text appears exactly as held.
        return "RentalManageListBean{" +
                "coll_hire_id=" + coll_hire_id +
                ", coll_address_json=" + coll_address_json +
                ", landlord_real_name='" + landlord_real_name + '\'' +
                ", landlord_telephone='" + landlord_telephone + '\'' +
                ", floor_count=" + floor_count +
                ", room_count=" + room_count +
                ", created_time=" + created_time +
                '}';
    }
}
