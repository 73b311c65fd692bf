/*
 * One node of a recursive tree: each node holds a list of child nodes of the same type plus a key,
 * name, num, type and shared-group flag.
 */
package com.veldafen.bean;

import java.util.List;

public class UserTreeNode {
    List<UserTreeNode> children;
    String key;
    String name;
    int num;
    int type;
    boolean hasSharedGroup;

    public List<UserTreeNode> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public boolean isHasSharedGroup() {
        return hasSharedGroup;
    }
}
