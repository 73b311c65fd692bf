/*
 * Holds a name and a list of area strings, read-only, null until set.
 */
package com.veldafen.bean;

import java.util.List;

public class CityBean {
    List<String> area;
    String name;

    public List<String> getArea() {
        return area;
    }

    public String getName() {
        return name;
    }
}
