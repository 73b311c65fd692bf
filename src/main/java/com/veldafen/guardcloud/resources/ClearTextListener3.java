/*
 * Clears the end-point search field of the flag map screen when its right-side icon is tapped.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.XEditText;

class ClearTextListener3 implements XEditText.OnDrawableRightClickListener {
	final FlagMapView mapView;

	ClearTextListener3(FlagMapView view) {
		this.mapView = view;
	}

	@Override
	public void onRightDrawableClick(View view) {
		mapView.endSearchInput.setText("");
	}

}
