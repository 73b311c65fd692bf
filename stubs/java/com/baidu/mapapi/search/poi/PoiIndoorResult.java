// Stand-in for the Baidu search SDK's PoiIndoorResult: indoor places. The POI search stand-in has no indoor
// search, so none is ever made; the type exists for the listener interface.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
