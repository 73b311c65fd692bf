/*
 * Holds a user, a GPS string and a main-load and sub-load name. Its key constants are all
 * lowercase ("mainload", "subload"), unlike CaptureData's "mainLoad" and "sub_load", so the two
 * sets of keys cannot be swapped.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class CaptureLoad {
	
	public static final String USER="user";
	public static final String MAINLOAD="mainload";
	public static final String SUBLOAD="subload";
	public static final String GPS="gps";
	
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
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	String mainload;
	String subload;
	String gps;
	String user;
}
