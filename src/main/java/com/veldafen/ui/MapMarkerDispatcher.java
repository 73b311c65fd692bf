/*
 * Tracks patrol markers on a Baidu map and turns them into a driving route. It keeps three lists
 * in step by position: markerInfos, markerOverlays and passNodes, and selectedIndex points into
 * all three. A marker tap or addMarkerInfo sets the selection. When the peace-patrol rule holds
 * and authCode is 2104, a press near the selected marker starts a drag: moves relocate and
 * reverse-geocode it, and release saves it and re-plans the route. Route results become TaskRoute
 * points stored in markerWrapper and sent to the listener, and POI search results and picks are
 * forwarded the same way.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.TaskRoute;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.overlay.BaseRouteOverlay;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理标注点
 */
public class MapMarkerDispatcher implements OnGetGeoCoderResultListener,
		POISearchView.PoiSelectListener {
	public static final String TAG = "MapMarkerDispatcher";
	/**
	 * Measured in screen pixels, because both distance helpers compare projected screen points; a
	 * distance of exactly 100 still counts as near.
	 */
	public static final int MAX_TOUCH_DISTANCE = 100;	//当两点间的距离不大于该值时认为为同一点
	/**
	 * Kept index-aligned with markerOverlays and passNodes: removeSelected and saveSelectedMarker
	 * use one selectedIndex for all of them.
	 */
	private List<MarkerInfo> markerInfos = null;//标注信息的数组
	/**
	 * Set to true when a driving search is sent and back to false when its result arrives, whether
	 * it succeeded or not.
	 */
	boolean isRouting;			// 是否正在规划路线
	RoutePlanSearch routeSearch;	//路线规划
	private List<Overlay> markerOverlays;	//标注的图标Overlay数组
	List<Overlay> routeOverlays;	//路线规划覆盖物
	PoiSearch poiSearch;		// POI搜索
	GeoCoder geoCoder;			// Geo搜索
	/**
	 * Set by selectMarker even when the marker is null, and cleared by resetState.
	 */
	Marker selectedMarker;		//选中的Marker
	MarkerInfo selectedInfo;    //选中的标识
	/**
	 * Keeps its old value when selectMarker finds no matching overlay, so it can point at a stale
	 * or out-of-range slot; callers guard with size checks.
	 */
	int selectedIndex;			//选中的标识的索引
	MarkerEventListener listener;//数据监听器
	MarkerWrapper markerWrapper;//此类封装了标注点生成的路线（保存使用）和标注点（保存使用）
	Context context;
	BaiduMap baiduMap;	//地图对象
	String authUser;
	String authToken;
	/**
	 * Only the value 2104 enables dragging and geocoder results, and it decides the enable flag on
	 * marker clicks.
	 */
	int authCode;
	/**
	 * Reused for every touch event; it holds the latest DOWN or MOVE position in screen pixels.
	 */
	Point touchPoint;	// 触摸坐标
	boolean dragging;	//是否正在拖动
	PlanNode startNode;	//路线规划起始点结点
	PlanNode endNode;	//路线规划终点结点
	/**
	 * Pass node for the current selection; written back into passNodes at selectedIndex when a
	 * drag ends.
	 */
	PlanNode passNode;	//路径途径点
	/**
	 * Route waypoints in the order addPassNode added them.
	 */
	List<PlanNode> passNodes;
	/**
	 * Callbacks to whatever object is passed to setListener, reporting route, selection, search
	 * and reset events.
	 */
	public interface MarkerEventListener {
		void onRoutePlanned(List<TaskRoute> routes);		// 路径规划结束
		void onMarkerSelected(String title,LatLng position,boolean enable);    // 选中标注
		void onSearching(boolean searching);// 是否正在搜索
		void onPoiResult(PoiResult result);	// POI搜索结果
		void onPoiSelected(PoiInfo poiInfo);// POI中搜索结果
		void onReset();
	}

	/**
	 * Instance field initializers run before this body, so poiListener, routeListener,
	 * mapTouchListener and markerClickListener already exist when they are registered here.
	 * Geocoder results and map touches are wired only when the peace-patrol rule holds and
	 * authCode is 2104. Otherwise markers can be tapped but not dragged.
	 */
	public MapMarkerDispatcher(Context context, BaiduMap baiduMap,
			String authUser, String authToken, int authCode) {
		this.baiduMap = baiduMap;
		this.context = context;
		this.touchPoint = new Point();
		this.passNodes = new ArrayList<PlanNode>();
		this.authUser = authUser;
		this.authToken = authToken;
		this.authCode = authCode;
		routeSearch = RoutePlanSearch.newInstance();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		routeSearch.setOnGetRoutePlanResultListener(routeListener);

		geoCoder = GeoCoder.newInstance();
		markerWrapper = new MarkerWrapper();
		markerInfos = new ArrayList<MarkerInfo>();
		markerOverlays = new ArrayList<Overlay>();
		routeOverlays = new ArrayList<Overlay>();
		//地图触摸事件处理
		if (PatrolRules.isGeneralPeacePatrol(authUser, authToken) && authCode == 2104) {
			geoCoder.setOnGetGeoCodeResultListener(this);
			baiduMap.setOnMapTouchListener(mapTouchListener);
		}
		baiduMap.setOnMarkerClickListener(markerClickListener);	//标注点击事件监听
	}
	
	/**
	 * Forwards only plain POI results; detail and indoor results are ignored.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (listener != null) {
				listener.onPoiResult(result);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	};

	/**
	 * 取得标注点信息
	 * @return
	 */
	public List<MarkerInfo> getMarkerInfos() {
		return markerInfos;
	}

	/**
	 * 设置MarkerEventListener监听器
	 * @param listener
	 */
	public void setListener(MarkerEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 添加标注点到数组中
	 * @param info
	 */
	public void addMarkerInfo(MarkerInfo info) {
		// The newest entry becomes the selection, so a following removeSelected or
		// saveSelectedMarker acts on it.
		markerInfos.add(info);
		selectedIndex = markerInfos.size() - 1;
	}
	
	/**
	 * Replaces the first entry whose latitude and longitude exactly equal newInfo's (double ==).
	 * If none matches, or newInfo is null, the list is unchanged.
	 */
	public void updateMarkerInfo(MarkerInfo newInfo) {
		if (newInfo != null) {
			int index = -1;
			MarkerInfo info = null;

			for (int i = 0; i < markerInfos.size(); i++) {
				info = markerInfos.get(i);
				if(info.getLat() == newInfo.getLat() && info.getLon() == newInfo.getLon()){
					index = i;
					break;
				}
				
			}
			if(index != -1){
				markerInfos.set(index, newInfo);
			}
		}
	}
	
	/**
	 * 添加覆盖物到数组中
	 * @param overlay
	 */
	public void addMarkerOverlay(Overlay overlay) {
		// Does not change selectedIndex. selectMarker casts every entry to Marker, so any other
		// overlay type here throws ClassCastException on the next tap.
		markerOverlays.add(overlay);
	}

	public void addRouteOverlay(Overlay routeOverlay) {
		routeOverlays.add(routeOverlay);
	}
	
	public void destroyPoiSearch(){
		if(poiSearch != null){
			poiSearch.destroy();
			poiSearch.setOnGetPoiSearchResultListener(null);
			// With poiSearch null, later searchPoi calls do nothing.
			poiSearch = null;
		}
	}

	/**
	 * Empty text or a destroyed search does nothing and does not fire onSearching. Otherwise
	 * results arrive later through poiListener.
	 */
	public void searchPoi(String text) {
		if (poiSearch != null && !StringUtils.isEmpty(text)) {
			//从用户会话中取得当前坐标的经纬度值，并以此为中心点在1000米范围内进行搜索
			UserSession userSession = UserSession.getInstance(context);
			// Nearest first, 20 results per page.
			PoiNearbySearchOption option = new PoiNearbySearchOption()
					.keyword(text)
					.sortType(PoiSortType.distance_from_near_to_far)
					.location(new LatLng(userSession.getLatitude(), userSession.getLongitude()))
					.pageCapacity(20).radius(1000);
			poiSearch.searchNearby(option);
			//如果设置了监听器，则调用监听器的onSearching函数
			if (listener != null) {
				listener.onSearching(true);
			}
		}
	}

	/**
	 * 计算两点间距离
	 * @param marker 一个点
	 * @param point  另一个点
	 * @return true 两点距离小于等于阈值  false 两点距离大于阈值
	 */
	final boolean isMarkerNear(Marker marker, Point point) {
		// Projects the marker to screen pixels and takes the straight-line distance. For example,
		// offsets of 60 and 80 give 100, which is near, while 61 and 80 give about 100.6, which is
		// not. A null marker is never near.
		boolean isClose = false;
		if (marker != null) {
			Point markerPoint = baiduMap.getProjection()
					.toScreenLocation(marker.getPosition());
			int x = Math.abs(markerPoint.x - point.x);
			int y = Math.abs(markerPoint.y - point.y);
			double distance = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
			StringUtils.logD(TAG, "两点间距离是 ==== " + distance);
			isClose = !(distance > MAX_TOUCH_DISTANCE);
		}
		return isClose;
	}
	/**
	 * Static form of isMarkerNear for two map coordinates. Both are projected at the current zoom,
	 * so the same pair can be close at one zoom level and far at another. Either argument null
	 * gives false.
	 */
	public static boolean arePointsClose(BaiduMap baiduMap, LatLng first, LatLng second) {
		boolean isClose = false;
		if (first != null && second != null) {
			Point apoint = baiduMap.getProjection()
					.toScreenLocation(first);
			Point bpoint = baiduMap.getProjection().toScreenLocation(second);
			int xa = Math.abs(apoint.x - bpoint.x);
			int ya = Math.abs(apoint.y - bpoint.y);
			double distance = Math.sqrt(Math.pow(xa, 2.0) + Math.pow(ya, 2.0));
			StringUtils.logD(TAG, "两点间距离是 ==== " + distance);
			isClose = !(distance > MAX_TOUCH_DISTANCE);
		}
		return isClose;
	}

	/**
	 * 取消选中
	 */
	public void deselect() {
		// Deletes the selected marker and its info and pass node, not just the highlight. It then
		// resets the listener, and re-plans the route only if both start and end nodes are set.
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
			removeSelected();	// 移除选中
			if (listener != null) {
				listener.onReset();
			}
			// 重新路径规划
			if (PatrolRules.isGeneralPeacePatrol(authUser, authToken)) {
				planDrivingRoute();
			}
		}
	}

	/**
	 * 取得选中标识的索引
	 * @return
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 选中标注
	 */
	public void selectMarker(Marker marker) {
		// The index, pass node and info change only for a non-null marker while overlays exist. If
		// no overlay matches, passNode and selectedInfo are reloaded from the previous
		// selectedIndex.
		selectedMarker = marker;
		if (marker != null && markerOverlays != null && !markerOverlays.isEmpty()) {
			Marker overlayMarker;
			for (int i = 0; i < markerOverlays.size(); i++) {
				overlayMarker = (Marker) markerOverlays.get(i);
				if (marker.getPosition() == overlayMarker.getPosition()) {
					StringUtils.logD(MapMarkerDispatcher.TAG, " 找到对应的标识点索引--------");
					selectedIndex = i;
					break;
				}
			}
			if (!passNodes.isEmpty() && selectedIndex <= passNodes.size() - 1) {
				passNode = passNodes.get(selectedIndex);
			}
			if (!markerInfos.isEmpty() && selectedIndex <= markerInfos.size() - 1) {
				selectedInfo = markerInfos.get(selectedIndex);
			}
		}
	}

	/**
	 * Updates the model and the on-screen marker right away, then asks for a reverse geocode; the
	 * address arrives later in onGetReverseGeoCodeResult.
	 */
	private void moveSelectedMarker(LatLng position) {
		if (selectedInfo != null) {
			selectedInfo.setLat(position.latitude);
			selectedInfo.setLon(position.longitude);
		}
		if (selectedMarker != null) {
			selectedMarker.setPosition(position);
		}
		if (geoCoder != null) {
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(position));
		}
	}
	/**
	 * Drag handling: DOWN decides whether the touch lands on the selected marker, MOVE makes the
	 * marker follow the finger, and UP commits the move and re-plans the route.
	 */
	BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			int eventAction = event.getAction();
			if (eventAction == MotionEvent.ACTION_DOWN) {
				StringUtils.logD(TAG, "on action down--------------");
				int x = (int) event.getX();
				int y = (int) event.getY();
				touchPoint.set(x, y);
				// A drag starts only within MAX_TOUCH_DISTANCE pixels of the selected marker; any
				// other press lets the map scroll normally.
				dragging = isMarkerNear(selectedMarker, touchPoint);
				if (!dragging) {
					// 如果没有选中marker，那么开启地图的滑动手势
					baiduMap.getUiSettings().setScrollGesturesEnabled(true);
				} else {
					baiduMap.hideInfoWindow();
					// Map scrolling is turned off so the finger moves the marker, not the map. It
					// comes back on at the next DOWN away from the marker, or in resetState.
					baiduMap.getUiSettings().setScrollGesturesEnabled(false);
				}
			} else if (eventAction == MotionEvent.ACTION_MOVE) {
				if (dragging && selectedMarker != null) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					touchPoint.set(x, y);
					LatLng position = baiduMap.getProjection().fromScreenLocation(
							touchPoint);
					moveSelectedMarker(position);
					// Category 1 moves the route start, 2 the end and 3 the current pass node; for
					// any other category only the marker and its info move.
					if (selectedInfo != null) {
						if (selectedInfo.getMarkerCategory() == 1) {
							startNode = PlanNode.withLocation(position);
							StringUtils.logD(TAG, "画开始点路径" + selectedIndex);
						} else if (selectedInfo.getMarkerCategory() == 2) {
							endNode = PlanNode.withLocation(position);
							StringUtils.logD(TAG, "画终点路径" + selectedIndex);
						} else if (selectedInfo.getMarkerCategory() == 3) {
							passNode = PlanNode.withLocation(position);
							StringUtils.logD(TAG, "画途径点路径" + selectedIndex);
						}
					}
				}
			} else if (eventAction == MotionEvent.ACTION_UP) {
				StringUtils.logD(TAG, "on action up--------------");
				// Order matters: the model is saved first, then the moved pass node is written
				// back at selectedIndex, so the route request uses the updated nodes.
				if (dragging) {
					saveSelectedMarker();// 更新选中marker的状态
					// 更新经过点
					updatePassNode(passNode);
					// 重新路径规划
					planDrivingRoute();
					// Equivalent to setting dragging to false, since this branch runs only while
					// dragging is true.
					dragging = !dragging;
				}
			}
		}
	};
	/**
	 * 查找标注在数组中的索引，未找到时返回0
	 */
	private int findMarkerIndex(MarkerInfo marker) {
		int index = 0;
		if (marker != null) {
			MarkerInfo info = null;
			for (int i = 0; i < markerInfos.size(); i++) {
				info = markerInfos.get(i);
				if(info!=null){
					if(info.isEqual(marker)){
						index = i;
						break;
					}
				}
			}
			StringUtils.logD(TAG, "the select marker index === " + index);
			ToastUtils.showShort(context, "" + index);
		}
		return index;
	}

	// 路线规划结果监听
	OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		// Uses only the first route line. Old route overlays are removed before the new points are
		// stored. On a null or empty result, only isRouting changes.
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			isRouting = false;
			if (result != null && result.getRouteLines() != null
					&& !result.getRouteLines().isEmpty()) {
				DrivingRouteLine routeLine = result.getRouteLines().get(0);
				if (routeLine != null) {
					if (routeOverlays != null) {
						for (Overlay temp : routeOverlays) {
							if (temp != null) {
								temp.remove();
							}
						}
						routeOverlays.clear();
					}
					if (markerWrapper != null) {
						// Null when the line has no steps; that null is both stored in the wrapper
						// and passed to the listener.
						List<TaskRoute> routes = toTaskRoutes(routeLine);
						markerWrapper.setRoutes(routes);
						if (listener != null) {
							listener.onRoutePlanned(routes);
						}
					}
				}
			}
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};

	/**
	 * Null input keeps the previous start node.
	 */
	public void setStartNode(MarkerInfo startPlan) {
		if (startPlan != null) {
			startNode = PlanNode.withLocation(new LatLng(startPlan.getLat(),
					startPlan.getLon()));
		}
	}

	public void setEndNode(MarkerInfo endPlan) {
		if (endPlan != null) {
			endNode = PlanNode.withLocation(new LatLng(endPlan.getLat(),
					endPlan.getLon()));
		}
	}

	/**
	 * Each call appends to passNodes, and passNode is left pointing at the newest node.
	 */
	public void addPassNode(MarkerInfo nodePlan) {
		if (nodePlan != null) {
			passNode = PlanNode.withLocation(new LatLng(nodePlan.getLat(),
					nodePlan.getLon()));
			passNodes.add(passNode);
		}
	}

	private void destroyRouteSearch() {
		if (routeSearch != null) {
			routeSearch.destroy();
			routeSearch = null;
		}
	}

	/**
	 * 取得路线规划
	 */
	public void planDrivingRoute() {
		// Nothing is sent until both start and end exist. With two or more pass nodes, the first
		// two are left out of passBy: five nodes send indices 2 to 4, and exactly two send an
		// empty list. With zero or one node, the whole list is sent.
		if (startNode != null && endNode != null) {
			isRouting = true;
			routeSearch
					.drivingSearch(new DrivingRoutePlanOption()
							.passBy(passNodes.size() >= 2 ? passNodes.subList(2, passNodes.size()) : passNodes)
							.from(startNode)
							.trafficPolicy(
									DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH)
							.to(endNode));
		}
	}

	public boolean isRouting() {
		return isRouting;
	}

	/**
	 * Flattens every way point of every step, in step order, into one list. It returns null when
	 * the line is null or has no steps; steps with no way points add nothing, so the result can
	 * also be empty.
	 */
	private List<TaskRoute> toTaskRoutes(DrivingRouteLine routeLine) {
		List<TaskRoute> taskRoutes = null;
		if (routeLine != null) {
			List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
			if (steps != null && !steps.isEmpty()) {
				taskRoutes = new ArrayList<TaskRoute>();
				for (DrivingRouteLine.DrivingStep step : steps) {
					if (step != null) {
						List<LatLng> lats = step.getWayPoints();
						if (lats != null && !lats.isEmpty()) {
							for (LatLng lat : lats) {
								TaskRoute route = new TaskRoute();
								route.setLat(lat.latitude);
								route.setLng(lat.longitude);
								taskRoutes.add(route);
							}
						}
					}
				}
			}
		}
		return taskRoutes;
	}

	/**
	 * 清除标注点
	 */
	public void clearOverlays() {
		if (markerOverlays != null && markerOverlays.size() != 0) {
			Overlay temp;
			for (int i = 0; i < markerOverlays.size(); i++) {
				temp = markerOverlays.get(i);
				if (temp != null) {
					temp.remove();
				}
			}
			if (routeOverlays != null) {
				for (Overlay temp1 : routeOverlays) {
					if (temp1 != null) {
						temp1.remove();
					}
				}
				routeOverlays.clear();
			}
			markerOverlays.clear();
			markerInfos.clear();
		}
	}

	/**
	 * 移除选中标识
	 */
	public void removeSelected() {
		// Removes the overlay from the map and drops the entries at selectedIndex from all three
		// lists, so later entries shift down by one. selectedIndex is unchanged, so it now names
		// the next marker, or lies past the end if the last marker was removed.
		if (baiduMap != null && markerOverlays != null
				&& !markerOverlays.isEmpty()
				&& selectedIndex < markerOverlays.size()) {
			Overlay remove = markerOverlays.get(selectedIndex);
			if (remove != null) {
				remove.remove();
			}
			if (!markerInfos.isEmpty() && selectedIndex <= markerInfos.size() - 1) {
				markerInfos.remove(selectedIndex);
			}
			if (!markerOverlays.isEmpty() && selectedIndex <= markerOverlays.size() - 1) {
				markerOverlays.remove(selectedIndex);
			}
			if (!passNodes.isEmpty() && selectedIndex <= passNodes.size() - 1) {
				passNodes.remove(selectedIndex);
			}
		}
	}


	/**
	 * A null wrapper is replaced by an empty one, so later toJson calls and route results have a
	 * target.
	 */
	public void setMarkerWrapper(MarkerWrapper wrapper) {
		markerWrapper = wrapper;
		if (markerWrapper == null) {
			markerWrapper = new MarkerWrapper();
		}
	}

	public MarkerWrapper getMarkerWrapper() {
		return markerWrapper;
	}


	/**
	 * Skipped entirely when markerWrapper is null, for example after release. startNode and
	 * endNode are kept, so a later planDrivingRoute still uses the old endpoints.
	 */
	public void resetState() {
		if (markerWrapper != null) {
			markerWrapper.setRoutes(null);
			clearOverlays();
			baiduMap.hideInfoWindow(); // 隐藏InfoWindow
			baiduMap.getUiSettings().setScrollGesturesEnabled(true);
			passNodes.clear();
			selectedMarker = null;
			selectedInfo = null;
			selectedIndex = 0;
		}
	}

	/**
	 * Returning true consumes the click. The enable flag is true only when authCode is 2104 and
	 * one of these holds: the peace-patrol rule fails, no info is selected, or the info is not a
	 * start (1) or end (2) point.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			if (marker == null)
				return false;
			StringUtils.logD(TAG, "onMarker click --------------");
			LatLng latlng = marker.getPosition();
			String title = marker.getTitle();
			selectMarker(marker);
			StringUtils.logI(TAG, "the select marker index  = " + selectedIndex);
			// The selection still happens without a listener; only the title lookup and callback
			// are skipped.
			if (listener == null)
				return true;
			// 标注没有标题时，从标注信息集合中查找地址
			if (StringUtils.isEmpty(title)) {
				// Uses the address of the info whose coordinates exactly equal the marker
				// position; the title may stay null.
				title = findAddressByLatLng(latlng);
				StringUtils.logD(TAG, "从标注信息集合中找到的标题是 ==== " + title);
			}
			if (authCode == 2104) {
				if (PatrolRules.isGeneralPeacePatrol(authUser, authToken)) {
					if (selectedInfo != null) {
						if (selectedInfo.getMarkerCategory() == 1 || selectedInfo.getMarkerCategory() == 2)
							listener.onMarkerSelected(title, latlng, false);
						else
							listener.onMarkerSelected(title, latlng, true);
					} else {
						listener.onMarkerSelected(title, latlng, true);
					}
				} else {
					listener.onMarkerSelected(title, latlng, true);
				}
			} else {
				listener.onMarkerSelected(title, latlng, false);
			}
			return true;
		}
	};

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * Failed lookups are ignored, leaving the dragged position as is. On success, the marker snaps
	 * to the geocoder's location and takes the address as its title, while selectedInfo gets only
	 * the address and keeps the dragged coordinates. The enable flag follows the category rule of
	 * marker clicks.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if(selectedInfo != null){
				selectedInfo.setAddress(result.getAddress());
			}
			if (selectedMarker != null) {
				selectedMarker.setPosition(result.getLocation());
				selectedMarker.setTitle(result.getAddress());
			}
			if (listener != null) {
				if(selectedInfo != null){
					if (selectedInfo.getMarkerCategory() == 1
							|| selectedInfo.getMarkerCategory() == 2) {
						listener.onMarkerSelected(result.getAddress(),
								result.getLocation(), false);
					} else {
						listener.onMarkerSelected(result.getAddress(),
								result.getLocation(), true);
					}
				}else{
					listener.onMarkerSelected(result.getAddress(),
							result.getLocation(), true);
				}
			}
		}
	}

	/**
	 * Exact double match on both coordinates; returns the first match's address, or null.
	 */
	private String findAddressByLatLng(LatLng position) {
		String title = null;
		if (position != null || !markerInfos.isEmpty()) {
			for (MarkerInfo info : markerInfos) {
				if (info.getLat() == position.latitude && info.getLon() == position.longitude) {
					title = info.getAddress();
					break;
				}
			}
		}
		return title;
	}

	/**
	 * Copies the current marker list into markerWrapper before serialising, so the JSON holds both
	 * the markers and the last planned routes. Returns null when there are no markers.
	 */
	public String toJson() {
		String json = null;
		if (markerInfos != null && markerInfos.size() > 0) {
			markerWrapper.setMarkers(markerInfos);
			json = new Gson().toJson(markerWrapper, MarkerWrapper.class);
		}
		return json;
	}

	/**
	 * Writes the selected info and marker back at selectedIndex. An index past the end, such as
	 * after the last marker was removed, skips that write.
	 */
	final void saveSelectedMarker() {
		// 更新InfoList列表
		if(selectedInfo != null && !markerInfos.isEmpty() && selectedIndex <= markerInfos.size() - 1){
			markerInfos.set(selectedIndex, selectedInfo);
		}
		// 更新覆盖物列表
		if (selectedMarker != null && !markerOverlays.isEmpty() && selectedIndex <= markerOverlays.size() - 1) {
			markerOverlays.set(selectedIndex, selectedMarker);
		}
	}

	/**
	 * Only replaces, never appends: with no pass nodes, or an index past the end, nothing changes.
	 */
	private void updatePassNode(PlanNode passNode) {
		if (passNode != null && !passNodes.isEmpty()) {
			StringUtils.logD(TAG, "update Pass node select mark index === " + selectedIndex);
			if (selectedIndex <= passNodes.size() - 1) {
				passNodes.set(selectedIndex, passNode);
			}
		}
	}

	@Override
	public void onPoiSelected(PoiInfo poiInfo) {
		// Forwarded only when both the poiInfo and the listener are set.
		if (poiInfo != null && listener != null) {
			listener.onPoiSelected(poiInfo);
		}
	}

	// 在地图上添加带文字的标注
	public void addTextMarker(String name, double latitude, double longitude) {
		// The new marker goes straight onto the map and is not recorded in markerOverlays or
		// markerInfos, so clearOverlays and removeSelected leave it in place.
		MarkerFactory.MarkerBuilder builder = new MarkerFactory.MarkerBuilder(context);
		builder.setText2(name)
				.setPosition(new LatLng(latitude, longitude))
				.setLayoutRes(R.layout.custom_marker_view);
		MarkerOptions market = builder.build();
		baiduMap.addOverlay(market);
	}

	/**
	 * Clears and nulls the marker and route lists and the wrapper, then destroys the route, POI
	 * and geocode searches. Afterwards getMarkerInfos returns null, and methods that touch those
	 * lists cannot run.
	 */
	public void release() {
		markerInfos.clear();
		markerInfos = null;
		markerOverlays.clear();
		markerOverlays = null;
		routeOverlays.clear();
		routeOverlays = null;
		markerWrapper = null;
		passNode = null;
		passNodes.clear();
		destroyRouteSearch();
		destroyPoiSearch();
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
	}

	/**
	 * 地图路线绘制实现类
	 */
	private class DrivingRouteOverlay extends BaseRouteOverlay {

		public DrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public int getLineColor() {
			super.getLineColor();
			return 0xffa4d3ee;
		}
		@Override
		public void setData(DrivingRouteLine route) {
			super.setData(route);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.start_route_icon);
		}
		@Override
		public BitmapDescriptor getEndMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.end_icon);
		}
	}//DrivingRouteOverlay结束

}
