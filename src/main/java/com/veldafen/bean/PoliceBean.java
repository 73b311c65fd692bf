package com.veldafen.bean;

import java.util.List;

public class PoliceBean {
    List<PoliceBean> children;
    String key;

    public List<PoliceBean> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }
}
