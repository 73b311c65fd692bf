// Stand-in for the Baidu search SDK's PoiSearch: keyword search over the places the app has put on its maps
// (com.baidu.mapapi.search.core.Places), nearby (within the radius, nearest first) or in a city (name or address
// holds the city), paged as asked. Results reach the listener on the main thread after the call returns.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers searches from Places.search instead of a server query: each call checks its option,
 * pages the matches and hands the result to Places.deliver; after destroy(), calls return false
 * and results still queued are dropped.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        if (option.location == null || option.keyword == null) {
            post(new PoiResult(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, null, 0, 0, 0));
            return true;
        }
        // option.sortType is never read, so nearby results keep the order Places.search gives,
        // unlike the SDK, which orders them by the type chosen.
        List<PoiInfo> found = Places.search(option.keyword, null, option.location, option.radius);
        post(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        if (option.keyword == null || option.city == null) {
            post(new PoiResult(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, null, 0, 0, 0));
            return true;
        }
        List<PoiInfo> found = Places.search(option.keyword, option.city, (LatLng) null, 0);
        post(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    private static PoiResult page(List<PoiInfo> found, int pageNum, int pageCapacity) {
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        int total = found.size();
        int pages = (total + capacity - 1) / capacity;
        int from = Math.max(0, pageNum) * capacity;
        if (from >= total) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, total, pageNum, pages);
        }
        List<PoiInfo> onPage = new ArrayList<PoiInfo>(found.subList(from, Math.min(total, from + capacity)));
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, onPage, total, pageNum, pages);
    }

    private void post(final PoiResult result) {
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
