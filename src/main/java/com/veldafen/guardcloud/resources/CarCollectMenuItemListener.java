/*
 * Maps a popup menu position to a screen: 0 opens the collect list, 1 opens cache records with
 * request code 401, and other positions do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.MenuPopup;

class CarCollectMenuItemListener implements MenuPopup.PopupItemClickListener {
	
	final CarCollectActivity activity;
	
	CarCollectMenuItemListener(CarCollectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View v, int position) {
		switch (position) {
		case 0:
			CollectListActivity.start(activity, 0);
			break;
		case 1:
			CacheRecordActivity.start(activity, 0, 401);
			break;
		default:
			break;
		}
	}
	
}
