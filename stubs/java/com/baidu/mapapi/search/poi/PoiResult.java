// Stand-in for the Baidu search SDK's PoiResult: one page of the places the POI search stand-in found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final int totalPoiNum;
    private final int currentPageNum;
    private final int totalPageNum;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int totalPoiNum, int currentPageNum, int totalPageNum) {
        super(error);
        this.pois = pois;
        this.totalPoiNum = totalPoiNum;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
    }

    /** The places of this page, or null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

}
