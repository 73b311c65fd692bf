/*
 * Forwards a view click to the activity's onChildClick with a fixed first argument of 1, the
 * clicked view's id and the bound data object.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CarCollectViewClickListener implements View.OnClickListener {
	
	final CarCollectActivity activity;
	final Object data;
	
	CarCollectViewClickListener(CarCollectActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public void onClick(View v) {
		activity.onChildClick(1, v.getId(), data);
	}
	
}
