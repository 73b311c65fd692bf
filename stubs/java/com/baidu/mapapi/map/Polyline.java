// Stand-in for the Baidu map SDK's Polyline: a line overlay through points, kept and drawn by the map stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;
    boolean dotted;

    Polyline() {
    }

}
