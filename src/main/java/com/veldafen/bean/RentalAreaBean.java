/*
 * An area name and its count, both read-only, plus a check flag that callers can set and read,
 * false by default.
 */
package com.veldafen.bean;

public class RentalAreaBean {
    String area_name;
    int count;
    boolean check;

    public String getArea_name() {
        return area_name;
    }

    public int getCount() {
        return count;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
