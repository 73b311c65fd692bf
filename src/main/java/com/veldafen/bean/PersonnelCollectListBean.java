/*
 * A mutable row with a getter and setter for each field: id, real_name, telephone, coll_address
 * and created_time.
 */
package com.veldafen.bean;

/**
 * One row of the server's person collection list. coll_address is a Locations record as JSON.
 */
public class PersonnelCollectListBean {

    int id;
    String real_name;
    String telephone;
    /**
     * The bean keeps this as a plain String and never parses it, so any check on it happens where
     * it is read as Locations.
     */
    String coll_address;
    /**
     * A long, wide enough to hold a millisecond time stamp.
     */
    long created_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getColl_address() {
        return coll_address;
    }

    public void setColl_address(String coll_address) {
        this.coll_address = coll_address;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }
}
