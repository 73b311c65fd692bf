// Stand-in for the Baidu map SDK's MapPoi: a labelled place on the base map. The map stand-in draws no base map,
// so it never reports one; the type exists for the listener interface.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
