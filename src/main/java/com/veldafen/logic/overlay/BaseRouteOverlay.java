package com.veldafen.logic.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.veldafen.guardcloud.resources.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a map: the line through all the steps' way points, with a marker
 * at the start and one at the end. Subclasses may change the line colour and the two markers.
 */
public class BaseRouteOverlay {
	private static final int DEFAULT_LINE_COLOR = 0xff3d7eff;
	private static final int LINE_WIDTH = 10;

	protected final BaiduMap baiduMap;
	private DrivingRouteLine routeLine;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<LatLng> points = new ArrayList<LatLng>();

	public BaseRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine route) {
		this.routeLine = route;
	}

	public void setRouteLine(DrivingRouteLine route) {
		setData(route);
	}

	/** The line colour (ARGB); 0 means the default blue. */
	public int getLineColor() {
		return 0;
	}

	public BitmapDescriptor getStartMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.start_route_icon);
	}

	public BitmapDescriptor getEndMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.end_icon);
	}

	/** Removes what this overlay drew before, then draws the current route. */
	public void addToMap() {
		removeFromMap();
		if (baiduMap == null || routeLine == null) {
			return;
		}
		for (OverlayOptions options : buildOptions()) {
			Overlay overlay = baiduMap.addOverlay(options);
			if (overlay != null) {
				overlays.add(overlay);
			}
		}
	}

	public void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/** Moves the map so that the whole route is in view. */
	public void zoomToBounds() {
		if (baiduMap == null || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	private List<OverlayOptions> buildOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		points.clear();
		if (routeLine.getAllStep() != null) {
			for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
				List<LatLng> wayPoints = step.getWayPoints();
				if (wayPoints == null) {
					continue;
				}
				for (LatLng point : wayPoints) {
					if (point == null) {
						continue;
					}
					// steps share their end points; each point is kept once
					if (points.isEmpty() || !samePoint(points.get(points.size() - 1), point)) {
						points.add(point);
					}
				}
			}
		}
		LatLng start = routeLine.getStarting() != null ? routeLine.getStarting().getLocation() : null;
		LatLng end = routeLine.getTerminal() != null ? routeLine.getTerminal().getLocation() : null;
		if (points.isEmpty()) {
			if (start != null) {
				points.add(start);
			}
			if (end != null && (start == null || !samePoint(start, end))) {
				points.add(end);
			}
		}
		if (points.size() >= 2) {
			int color = getLineColor();
			options.add(new PolylineOptions().points(points).width(LINE_WIDTH)
					.color(color != 0 ? color : DEFAULT_LINE_COLOR).zIndex(0));
		}
		if (start != null) {
			options.add(new MarkerOptions().position(start).icon(getStartMarker()).zIndex(10));
		}
		if (end != null) {
			options.add(new MarkerOptions().position(end).icon(getEndMarker()).zIndex(10));
		}
		return options;
	}

	private static boolean samePoint(LatLng a, LatLng b) {
		return a.latitude == b.latitude && a.longitude == b.longitude;
	}
}
