// Stand-in for the Baidu search SDK's PoiDetailResult: the detail of one place. The POI search stand-in has no
// detail search, so none is ever made; the type exists for the listener interface.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
