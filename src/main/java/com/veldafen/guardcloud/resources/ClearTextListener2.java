/*
 * Empties the flag map's start search input when the right-side icon of the edit box is tapped;
 * nothing else changes.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.XEditText;

class ClearTextListener2 implements XEditText.OnDrawableRightClickListener {
    final FlagMapView mapView;

    ClearTextListener2(FlagMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onRightDrawableClick(View view) {
        mapView.startSearchInput.setText("");
    }
}
