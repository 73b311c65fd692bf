/*
 * A read-only row of a registration list: name, telephone, check status text, user group id and
 * text, and the creation time as a long that reads 0 when unfilled.
 */
package com.veldafen.bean;

public class RegisterListInfo {
    String checkStatusText;
    long createdTime;
    String realName;
    String telephone;
    int userGroupId;
    String userGroupText;

    public String getCheckStatusText() {
        return checkStatusText;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getUserGroupId() {
        return userGroupId;
    }

    public String getUserGroupText() {
        return userGroupText;
    }
}
