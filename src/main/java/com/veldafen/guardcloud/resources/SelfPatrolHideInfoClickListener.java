/*
 * Hides the self-patrol map's info window on a view click; the null check covers a map that has
 * not been assigned yet.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SelfPatrolHideInfoClickListener implements View.OnClickListener {
	final SelfPatrolActivity activity;

    SelfPatrolHideInfoClickListener(SelfPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.baiduMap != null)
			activity.baiduMap.hideInfoWindow();
	}
}
