/*
 * Checks a map tap against the screen's marker rules and, if it passes, starts a reverse geocode
 * of the tapped point; a rejected tap shows a toast or returns silently. The checks run in order:
 * the single-address limit, the start-point or category rule, the peace-patrol two-point limit,
 * then the overall count limit.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.veldafen.util.StringUtils;

class MapClickHandler implements BaiduMap.OnMapClickListener {
	final FlagMapView mapView;

	MapClickHandler(FlagMapView view) {
		this.mapView = view;
	}

	@Override
	public void onMapClick(LatLng clickLatLng) {
		if (mapView.singleAddressRequest && mapView.markers.size() >= 1) {
			// 如果是只需要单个地址，且已经选择了地址
			mapView.showToast(R.string.only_single_address_selected);
		}else{
			// For requestCode 1103 no categories are needed, but more than one existing marker
			// blocks the tap; for other codes both categories must be set.
			if(mapView.requestCode == 1103){
				if(mapView.markers.size() > 1) {
					// 只能存在一个出发点
					mapView.showToast(R.string.start_address_only_one);
					return;
				}
			} else {
				if(StringUtils.isEmpty(mapView.taskCategory) || StringUtils.isEmpty(mapView.taskSubCategory)) {
					// 没有选择事务大类和小类时不处理
					
					return;
				}
			}
			if(mapView.taskCategory.equals("general-public") && mapView.taskSubCategory.equals("peace-patrol") && mapView.markers.size() >= 2) {
				// 起点＋终点
				mapView.showToast(R.string.zaxl_task_address_limit);
			}else{
				// With 12 existing markers the tap still geocodes, but with 13 it shows the limit
				// toast.
				if(mapView.markers.size() > 12) {
					// 标注的地点超过上限
					mapView.showToast(R.string.limit_mark_more_addresses);
				} else{
					if (mapView.baiduMap != null) {
						mapView.baiduMap.hideInfoWindow();
					}
					// 发起反编码的请求
					mapView.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(clickLatLng));
				}
			}
		}

	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// do nothing
		return false;
	}

}
