package com.veldafen.bean;

/**
 * One police station under an area of the police list (PoliceBean's children): its code (key)
 * and its name (value).
 */
public class PoliceKeyValue {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
