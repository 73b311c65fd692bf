/*
 * Holds a group's profile: name and code, an email, an emergency field, traffic and bus details, a
 * remark and an int status.
 */
package com.veldafen.bean;

public class UserGroup {
    String busRoute;
    String busStation;
    String code;
    String email;
    String emergency;
    String groupName;
    String remark;
    /**
     * A plain int with no constants in this class; any value is stored unchecked.
     */
    int status;
    /**
     * traffic and trafficCode, like busRoute and busStation, are independent Strings; setting one
     * does not update its partner.
     */
    String traffic;
    String trafficCode;

    public String getBusRoute() {
        return busRoute;
    }

    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public String getBusStation() {
        return busStation;
    }

    public void setBusStation(String busStation) {
        this.busStation = busStation;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * remark has a getter but no setter, so unlike every other field it cannot be changed from
     * outside this package once the object is filled.
     */
    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getTrafficCode() {
        return trafficCode;
    }

    public void setTrafficCode(String trafficCode) {
        this.trafficCode = trafficCode;
    }
}
