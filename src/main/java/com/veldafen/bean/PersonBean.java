package com.veldafen.bean;

public class PersonBean {
    String longId;
    boolean check;
    String id;
    String name;
    int num;
    String parentCode;
    boolean shared;
    String telephone;
    boolean user;

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
