/*
 * Hides the self-patrol map's info window on any touch of the map, so an open popup closes; it
 * does nothing while the map field is null.
 */
package com.veldafen.guardcloud.resources;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class SelfPatrolMapTouchListener implements BaiduMap.OnMapTouchListener {
	final SelfPatrolActivity activity;

    SelfPatrolMapTouchListener(SelfPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (activity.baiduMap != null)
			activity.baiduMap.hideInfoWindow();
	}
}
