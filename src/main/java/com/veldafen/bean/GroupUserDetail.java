/*
 * Holds a group member's id, organisation, police code, name, telephone, group text and user id
 * behind getters, plus a check flag that can be set.
 */
package com.veldafen.bean;

public class GroupUserDetail {
    int id;
    String orgName;
    String policeCode;
    String realName;
    String telephone;
    String userGroupText;
    /**
     * userId is an Integer and may be null, so unboxing it to an int throws a
     * NullPointerException.
     */
    Integer userId;
    boolean check;
    boolean hasSharedGroup;

    public int getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPoliceCode() {
        return policeCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserGroupText() {
        return userGroupText;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isHasSharedGroup() {
        return hasSharedGroup;
    }
}
