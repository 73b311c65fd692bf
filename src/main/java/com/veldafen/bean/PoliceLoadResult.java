/*
 * A mutable holder of four text values (area code, code, load code and name), each with a getter
 * and a setter; any value that is never set reads back as null.
 */
package com.veldafen.bean;

public class PoliceLoadResult {
    String areaCode;
    String code;
    String loadCode;
    String name;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoadCode() {
        return loadCode;
    }

    public void setLoadCode(String loadCode) {
        this.loadCode = loadCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
