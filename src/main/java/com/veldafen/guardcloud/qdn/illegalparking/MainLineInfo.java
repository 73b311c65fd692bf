/*
 * Holds an id and a main line string, with accessors and a toString that prints both.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class MainLineInfo {
    String id;
    String main_line;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainLine() {
        return main_line;
    }

    public void setEndTime(String end_time) {
        this.main_line = end_time;
    }

    @Override
    public String toString() {
        return "MainLineInfo " +
                "id= " + id + " main_line =" + main_line;
    }
}
