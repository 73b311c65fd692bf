package com.veldafen.bean;

public class BelongTraffic {
    String code;
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
