package com.veldafen.bean;

/**
 * A department (科室) of the department search (SelectKeshiActivity): its code and its name.
 */
public class KeshiBean {
    String key;
    String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
