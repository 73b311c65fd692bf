// Stand-in for the Baidu search SDK's BikingRouteResult. The route planning stand-in plans driving routes only, so
// none is ever made; the type exists for the listener interface.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
