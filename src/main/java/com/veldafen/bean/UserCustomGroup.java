/*
 * Holds one custom user group: id, name, type, member and online counts, and the GroupUserDetail
 * members in children, its only settable field.
 */
package com.veldafen.bean;

import java.util.ArrayList;

public class UserCustomGroup {
    ArrayList<GroupUserDetail> children;
    int id;
    String name;
    /**
     * num and onlineCount are separate ints; nothing here keeps onlineCount within num.
     */
    int num;
    int onlineCount;
    int type;

    public ArrayList<GroupUserDetail> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<GroupUserDetail> children) {
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getType() {
        return type;
    }
}
