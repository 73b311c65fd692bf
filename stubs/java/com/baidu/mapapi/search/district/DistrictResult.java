// Stand-in for the Baidu search SDK's DistrictResult: the outline DistrictSearch computed for a city.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {
    private final String cityName;
    private final LatLng centerPt;
    private final List<List<LatLng>> polylines;

    DistrictResult(ERRORNO error, String cityName, LatLng centerPt, List<List<LatLng>> polylines) {
        super(error);
        this.cityName = cityName;
        this.centerPt = centerPt;
        this.polylines = polylines;
    }

    /** Closed outlines (first point repeated at the end), or null when nothing was found. */
    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
