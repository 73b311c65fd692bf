/*
 * When CustomMapView's POI popup window is dismissed, calls dismiss on it again and sets the
 * view's poiPopupWindow field to null.
 */
package com.veldafen.guardcloud.resources;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CustomMapView view;

    PopupDismissListener(CustomMapView mapView) {
        view = mapView;
    }

    @Override
    public void onDismiss() {
        view.poiPopupWindow.dismiss();
        view.poiPopupWindow = null;
    }

}
