// Stand-in for the Baidu map SDK's MapPoi: a labelled place on the base map. The map stand-in draws no base map,
// so it never reports one; the type exists for the listener interface.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
