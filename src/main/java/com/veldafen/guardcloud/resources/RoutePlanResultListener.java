/*
 * Receives route-planning results for the flag map screen and acts only on driving routes;
 * walking, transit and biking results are ignored. A null or empty driving result shows a
 * not-found toast. Otherwise the first route line is drawn and zoomed to, and when a marker
 * wrapper exists, the extracted route points are stored in it and the route search is released.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.veldafen.logic.overlay.BaseRouteOverlay;
import com.veldafen.util.ToastUtils;

class RoutePlanResultListener implements OnGetRoutePlanResultListener {
	final FlagMapView mapView;

	RoutePlanResultListener(FlagMapView view) {
		this.mapView = view;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// 得到路线结果后执行的逻辑
		if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
			ToastUtils.showShort(mapView, "抱歉，未找到结果");
		} else {
			// 绘制路线
			mapView.mapManager.destroy();
			BaseRouteOverlay drivingRouteOverlay = new BaseRouteOverlay(mapView.baiduMap);
			drivingRouteOverlay.setRouteLine((DrivingRouteLine) result.getRouteLines().get(0));
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToBounds();
			if(mapView.markerWrapper != null) {
				// 保存结果为路线 -- 保存节点的结果
				mapView.markerWrapper.setRoutes(mapView.extractRoutePoints(result));
				// routePlanSearch is nulled after destroy, so later null checks see it as gone.
				if(mapView.routePlanSearch != null) {
					mapView.routePlanSearch.destroy();
					mapView.routePlanSearch = null;
				}
				
			}
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

}
