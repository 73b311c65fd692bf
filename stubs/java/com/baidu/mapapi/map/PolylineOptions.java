// Stand-in for the Baidu map SDK's PolylineOptions: how a Polyline is to be made.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;
    private boolean dotted;
    private int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        if (points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        if (width > 0) {
            this.width = width;
        }
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null) {
            throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        }
        Polyline line = new Polyline();
        line.points = points;
        line.color = color;
        line.width = width;
        line.dotted = dotted;
        line.zIndex = zIndex;
        return line;
    }
}
