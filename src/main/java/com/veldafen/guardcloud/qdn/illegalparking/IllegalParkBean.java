/*
 * Holds three strings, a main load, a sub load and a time period, with plain getters and setters
 * and no checks; toString prints all three, each quoted.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class IllegalParkBean {

    String mainLoad;
    String subLoad;
    String timeperiod;

    public String getMainLoad() {
        return mainLoad;
    }

    public void setMainLoad(String mainLoad) {
        this.mainLoad = mainLoad;
    }

    public String getSubLoad() {
        return subLoad;
    }

    public void setSubLoad(String subLoad) {
        this.subLoad = subLoad;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }

    @Override
    public String toString() {
        return "IllegalParkBean{" +
                "mainLoad='" + mainLoad + '\'' +
                ", subLoad='" + subLoad + '\'' +
                ", timeperiod='" + timeperiod + '\'' +
                '}';
    }
}
