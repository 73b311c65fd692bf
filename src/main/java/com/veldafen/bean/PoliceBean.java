/*
 * Pairs a key with its PoliceKeyValue children; both are read-only and null until filled.
 */
package com.veldafen.bean;

import java.util.List;

public class PoliceBean {
    List<PoliceKeyValue> children;
    String key;

    public List<PoliceKeyValue> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }
}
