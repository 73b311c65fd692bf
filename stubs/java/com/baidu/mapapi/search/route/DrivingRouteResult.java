// Stand-in for the Baidu search SDK's DrivingRouteResult: the routes the route planning stand-in made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** The routes found, or null when there are none. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
