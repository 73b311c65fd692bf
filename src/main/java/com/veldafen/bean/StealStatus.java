/*
 * Builds a tree of key/value pairs: each node may nest further StealStatus nodes, and children
 * stays null unless filled in.
 */
package com.veldafen.bean;

import java.util.List;

public class StealStatus {
    List<StealStatus> children;
    String key;
    String value;

    public List<StealStatus> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
