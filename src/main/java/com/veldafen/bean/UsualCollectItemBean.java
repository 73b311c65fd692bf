/*
 * Mutable holder for one collected item with id, address, collection kind and phone; every field
 * has both a getter and a setter, unlike UserOnlineInfo or UserTreeNode, which expose getters
 * only.
 */
package com.veldafen.bean;

/**
 * One row of the collection list's third tab (a house collection): address, kind, phone.
 */
public class UsualCollectItemBean {

    int id;
    String address;
    String collType;
    String phone;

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

    public String getCollType() {
        return collType;
    }

    public void setCollType(String collType) {
        this.collType = collType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
