/*
 * Empties CustomMapView's search box when the right-hand drawable of the XEditText is tapped.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.XEditText;

class ClearTextListener implements XEditText.OnDrawableRightClickListener {

    final CustomMapView view;

    ClearTextListener(CustomMapView mapView) {
        view = mapView;
    }

    @Override
    public void onRightDrawableClick(View v) {
        view.searchEditText.setText("");
    }
}
