/*
 * Reacts to edits in CustomMapView's search box. Empty text shows only the left icon, closes the
 * POI popup and drops poiSearchView. Non-empty text adds the right-hand clear icon and starts a
 * POI search with the trimmed text.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.util.StringUtils;

class SearchTextWatcher2 implements TextWatcher {

    final CustomMapView view;

    SearchTextWatcher2(CustomMapView mapView) {
        view = mapView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isEmpty(s.toString().toString())) {
            view.searchEditText.setCompoundDrawables(view.leftDrawable, null, null, null);
            view.dismissPoiPopup();
            view.poiSearchView = null;
        } else {
            view.searchEditText.setCompoundDrawables(view.leftDrawable, null, view.rightDrawable, null);
            // The search is skipped while markerController is null, but the clear icon still
            // appears.
            if (view.markerController != null) {
                view.markerController.searchPoi(s.toString().trim());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
