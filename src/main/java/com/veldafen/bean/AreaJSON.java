/*
 * Holds an area's name together with the list of cities under it.
 */
package com.veldafen.bean;

import java.util.List;

public class AreaJSON {
    List<CityBean> city;
    String name;

    public List<CityBean> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }
}
