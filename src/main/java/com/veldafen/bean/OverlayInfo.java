package com.veldafen.bean;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

/**
 * A marker put on the map by FlagMapView, with the point it stands at, so it can be removed again.
 */
public class OverlayInfo {
    Overlay overlay;
    LatLng latLng;

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
