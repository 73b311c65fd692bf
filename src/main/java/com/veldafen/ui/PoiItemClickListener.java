/*
 * Click handler for one POI result row; it passes that row's PoiInfo to the search view's
 * poiListener.
 */
package com.veldafen.ui;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

class PoiItemClickListener
    implements View.OnClickListener {

    final com.veldafen.ui.POISearchView.PoiAdapter holder;
    final PoiInfo poiInfo;

    PoiItemClickListener(com.veldafen.ui.POISearchView.PoiAdapter poiAdapter, PoiInfo info) {
        holder = poiAdapter;
        poiInfo = info;
    }

    @Override
    public void onClick(View view) {
        holder.searchView.poiListener.onPoiSelected(poiInfo);
    }
}
