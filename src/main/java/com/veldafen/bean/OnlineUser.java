/*
 * A node of a nested tree made of OnlineUser entries. Each node has a code, an id, a name, an
 * onlineCount and a user_type, plus check and customGroup flags, and every field has both a getter
 * and a setter.
 */
package com.veldafen.bean;

import java.util.List;

public class OnlineUser {
    /**
     * Because the list holds the class's own type, entries can nest to any depth. Nothing here
     * creates the list, so it is null until it is set or filled, and a walk over the tree must
     * treat null as "no children".
     */
    List<OnlineUser> chlidren;
    String code;
    int id;
    String name;
    int onlineCount;
    int user_type;
    boolean check;
    boolean customGroup;

    public List<OnlineUser> getChlidren() {
        return chlidren;
    }

    public void setChlidren(List<OnlineUser> chlidren) {
        this.chlidren = chlidren;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCustomGroup() {
        return customGroup;
    }

    public void setCustomGroup(boolean customGroup) {
        this.customGroup = customGroup;
    }
}
