/*
 * One entry of the results list in OnlineFJWrapper.Data. It holds a position (lat, lon, address),
 * an orgname, a name and telephone, the type and usertype codes, userGroupText and user_id.
 */
package com.veldafen.bean;

public class OnlineFJBean {
    String address;
    double lat;
    double lon;
    String orgname;
    String real_name;
    String telephone;
    int type;
    String userGroupText;
    String user_id;
    int usertype;
    boolean check;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getType() {
        return type;
    }

    public String getUserGroupText() {
        return userGroupText;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUsertype() {
        return usertype;
    }

    /**
     * check is the only field with a setter, so it is the one value a caller can change after the
     * entry is filled.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
