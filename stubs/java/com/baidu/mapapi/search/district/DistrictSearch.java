// Stand-in for the Baidu search SDK's DistrictSearch: the outline of a city computed from the places the app has
// put on its maps (com.baidu.mapapi.search.core.Places) whose name or address holds the city (and district) name:
// the box around them, widened by 500 m on each side. With no such place the result is RESULT_NOT_FOUND. The
// result reaches the listener on the main thread after the call returns.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    private static final double MARGIN_M = 500;

    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DistrictResult result = outline(option);
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                OnGetDistricSearchResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    private static DistrictResult outline(DistrictSearchOption option) {
        if (option.cityName == null || option.cityName.length() == 0) {
            return new DistrictResult(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, null, null, null);
        }
        List<PoiInfo> places = Places.search(option.districtName, option.cityName, null, 0);
        if (places.isEmpty()) {
            return new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.cityName, null, null);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PoiInfo place : places) {
            builder.include(place.location);
        }
        LatLngBounds box = builder.build();
        double dLat = MARGIN_M / 111320.0;
        double dLon = MARGIN_M / (111320.0 * Math.max(0.01, Math.cos(Math.toRadians(box.getCenter().latitude))));
        double north = box.northeast.latitude + dLat, south = box.southwest.latitude - dLat;
        double east = box.northeast.longitude + dLon, west = box.southwest.longitude - dLon;
        List<LatLng> ring = new ArrayList<LatLng>();
        ring.add(new LatLng(north, west));
        ring.add(new LatLng(north, east));
        ring.add(new LatLng(south, east));
        ring.add(new LatLng(south, west));
        ring.add(new LatLng(north, west));
        List<List<LatLng>> polylines = new ArrayList<List<LatLng>>();
        polylines.add(ring);
        return new DistrictResult(SearchResult.ERRORNO.NO_ERROR, option.cityName, box.getCenter(), polylines);
    }

    public void destroy() {
        destroyed = true;
    }
}
