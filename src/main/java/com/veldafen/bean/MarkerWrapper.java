package com.veldafen.bean;

import java.util.List;

/**
 * The markers and route of a task map, saved and read back as JSON.
 */
public class MarkerWrapper {
    List<PersonExecInfo> execPoints;
    List<MarkerInfo> markers;
    List<TaskRoute> routes;

    public List<PersonExecInfo> getExecPoints() {
        return execPoints;
    }

    public List<MarkerInfo> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerInfo> markers) {
        this.markers = markers;
    }

    public List<TaskRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(List<TaskRoute> routes) {
        this.routes = routes;
    }
}
