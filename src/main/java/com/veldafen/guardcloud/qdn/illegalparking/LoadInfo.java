/*
 * Holds one main line with its id and a list of SubLoadBean children, through plain getters and
 * setters; toString prints the fields and the child list using each child's own toString.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public class LoadInfo {

    String main_line;
    String id;
    List<SubLoadBean> child;

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SubLoadBean> getChild() {
        return child;
    }

    public void setChild(List<SubLoadBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        return "LoadInfo{" +
                "main_line='" + main_line + '\'' +
                ", id='" + id + '\'' +
                ", child=" + child +
                '}';
    }
}
