/*
 * Holds a selection flag, main and sub load strings, a gps string, a user and a long add_time,
 * with plain getters and setters and no checks on any value.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class UsualLoad {
    boolean isSelected;
    String mainload;
    String subload;
    String gps;
    String user;
    long add_time;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getMainload() {
        return mainload;
    }

    public void setMainload(String mainload) {
        this.mainload = mainload;
    }

    public String getSubload() {
        return subload;
    }

    public void setSubload(String subload) {
        this.subload = subload;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    /**
     * Each key's value equals the name of its matching field; isSelected has no key.
     */
    public static final String GPS="gps";
    public static final String MAINLOAD="mainload";
    public static final String SUBLOAD="subload";
    public static final String USER="user";
    public static final String ADD_TIME="add_time";
}
