/*
 * Holds a latitude, a longitude and a load name, all as strings with getters and setters.
 */
package com.veldafen.bean;

public class GpsLibResult {
    /**
     * The coordinates stay as text; Double.parseDouble throws on null or non-numeric values.
     */
    String latitude;
    String loadName;
    String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLoadName() {
        return loadName;
    }

    public void setLoadName(String loadName) {
        this.loadName = loadName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
