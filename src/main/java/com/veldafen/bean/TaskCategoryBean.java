/*
 * Forms a tree of task categories, each node with a code, a name and a settable check flag; child
 * nodes sit in chlidren, which has a getter but no setter.
 */
package com.veldafen.bean;

import java.util.List;

public class TaskCategoryBean {
    List<TaskCategoryBean> chlidren;
    String code;
    String name;
    boolean check;

    public List<TaskCategoryBean> getChlidren() {
        return chlidren;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
