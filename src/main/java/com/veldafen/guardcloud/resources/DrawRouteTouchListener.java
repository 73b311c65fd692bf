/*
 * Lets the user drag a new waypoint off the drawn route. A press near the route drops a marker and
 * locks map scrolling, moving drags the marker and re-plans the driving route through it, and
 * lifting removes the marker. State is shared with the map screen: routeSearching marks a drag in
 * progress, initialized says whether the dragged point is already in planNodes, and selectedMarker
 * is the marker being dragged.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.veldafen.util.StringUtils;

class DrawRouteTouchListener implements BaiduMap.OnMapTouchListener {
	final FlagMapView mapView;

	DrawRouteTouchListener(FlagMapView view) {
		this.mapView = view;
	}

	@Override
	public void onTouch(MotionEvent me) {
		StringUtils.log("FlagMapView", "onTouch route --------------->");
		switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN :
				StringUtils.log("FlagMapView", "acton down map----------");
				int downX = (int) me.getX();
				int downY = (int) me.getY();
				// Each new press starts a fresh waypoint, so the first move after it appends
				// rather than replaces.
				mapView.initialized = false;
				Point point = new Point();
				point.set(downX, downY);
				if (mapView.baiduMap != null) {
					LatLng ln = mapView.baiduMap.getProjection().fromScreenLocation(point);
					if (mapView.isNearRoute(ln)) {
						mapView.routeSearching = true;
						// Scrolling is turned off so the finger moves the marker instead of
						// panning the map.
						mapView.baiduMap.getUiSettings().setScrollGesturesEnabled(false);
						BitmapDescriptor icon = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_nav_passway);

						// 标注地图标注
						OverlayOptions overlayOptions = new MarkerOptions().flat(true)
							.icon(icon).position(ln)
							.title(mapView.getString(R.string.temp_noaddress));
						mapView.selectedMarker = (Marker) mapView.baiduMap.addOverlay(overlayOptions);

					} else {
						// A press away from the route re-enables scrolling for normal panning.
						mapView.routeSearching = false;
						mapView.baiduMap.getUiSettings().setScrollGesturesEnabled(true);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE :
				StringUtils.log("FlagMapView", "action move map----------");
				if (mapView.routeSearching) {
					int moveX = (int) me.getX();
					int moveY = (int) me.getY();
					// A move is handled only when a marker exists and either screen coordinate is
					// at least 5 pixels.
					if (mapView.selectedMarker != null && (moveX >= 5 || moveY >= 5)) {
						Point tempPoint = new Point();
						tempPoint.set(moveX, moveY);
						LatLng moveLng = mapView.baiduMap.getProjection()
								.fromScreenLocation(tempPoint);
						// 移动标注
						mapView.selectedMarker.setPosition(moveLng);
						PlanNode planNode = PlanNode.withLocation(new LatLng(mapView.selectedMarker
								.getPosition().latitude, mapView.selectedMarker.getPosition().longitude));
						// The first move of a press appends the node and later moves overwrite the
						// last entry. For example, with 2 nodes the first move makes 3, and
						// further moves replace index 2 before re-planning the route.
						if (mapView.initialized == false) {
							mapView.planNodes.add(planNode);
							mapView.initialized = true;
						} else {
							mapView.planNodes.set((mapView.planNodes.size() - 1), planNode);
						}
						StringUtils.log("FlagMapView", "the pasby size === " + mapView.planNodes.size());
						// 绘制路线
						mapView.searchDrivingRoute(mapView.planNodes);
					}
				}
				break;

			case MotionEvent.ACTION_UP :
				// Releasing ends this waypoint; its node stays in planNodes while the marker
				// itself is removed from the map.
				mapView.initialized = false;
				if (mapView.selectedMarker != null) {
					mapView.selectedMarker.remove();
				}
				break;
				
			default :
				break;
		}
	}
}
