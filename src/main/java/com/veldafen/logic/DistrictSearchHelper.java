/*
 * Draws the outline of one fixed district on a Baidu map as polyline overlays. startSearch
 * registers this object as the search listener, then either asks the district search service for
 * the area or redraws a cached result. Results come back through onGetDistrictResult into
 * drawPolylines, which caches only error-free results. Call destroy to release the search
 * instance; a later startSearch creates a new one.
 */
package com.veldafen.logic;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

import java.util.List;

public class DistrictSearchHelper implements OnGetDistricSearchResultListener {
    public static final String DEFAULT_CITY = "黔东南苗族侗族自治州";
    public static final int LINE_WIDTH = 5;
    public static final int LINE_COLOR = 0xAAFF0000;


    private DistrictSearch districtSearch;
    private DistrictResult lastResult;
    BaiduMap map;

    public DistrictSearchHelper(BaiduMap map) {
        this.map = map;
    }

    public void startSearch() {
        // The search instance is created lazily and survives repeated calls until destroy, so the
        // listener is registered once per instance.
        if (districtSearch == null) {
            districtSearch = DistrictSearch.newInstance();
            districtSearch.setOnDistrictSearchListener(this);
        }
        // Once a good result is cached, redrawing needs no network request; until then every call
        // sends a new search.
        if (lastResult == null) {
            //发起请求
            districtSearch.searchDistrict(
                    new DistrictSearchOption()
                            .cityName(DEFAULT_CITY));
        } else {
            drawPolylines(lastResult);
        }
    }

    public void destroy() {
        if (districtSearch != null) {
            //释放行政区域检索实例
            districtSearch.destroy();
            districtSearch = null;
        }
    }

    public void resetMap(){
        if (map != null){
            // clear removes every overlay on the map, not just the outline, so the outline is then
            // redrawn from cache or fetched again.
            map.clear();
            startSearch();
        }
    }


    private void drawPolylines(DistrictResult districtResult){

        if (map == null || districtResult == null || districtResult.error != SearchResult.ERRORNO.NO_ERROR){
            return;
        }
        // The result is cached before the polyline check, so a result with null polylines is kept
        // and later redraws draw nothing and send no new search.
        lastResult = districtResult;
        //获取行政区域数据
        List<List<LatLng>> polyLines = districtResult.getPolylines();
        if (polyLines == null) {
            return;
        }
        //绘制行政区域
        for (List<LatLng> subPolyLines : polyLines){
            // Each point list becomes its own overlay, so an area made of several separate parts
            // is drawn as several lines.
            PolylineOptions polylineOption = new PolylineOptions()
                    .width(LINE_WIDTH).points(subPolyLines).dottedLine(false)
                    .color(LINE_COLOR);
            map.addOverlay(polylineOption);
        }

    }



    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        drawPolylines(districtResult);
    }
}
