package com.veldafen.guardcloud.resources;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

class RentalHouseAddressItemClickListener implements View.OnClickListener {
    final PoiInfo poi;
    final RentalHouseAddressSearchActivity.PoiResultAdapter adapter;

    RentalHouseAddressItemClickListener(RentalHouseAddressSearchActivity.PoiResultAdapter adapter, PoiInfo poi) {
        this.adapter = adapter;
        this.poi = poi;
    }

    @Override
    public void onClick(View view) {
        // Passes the tapped POI to the activity's selectPoi, which returns it as the result.
        RentalHouseAddressSearchActivity.selectPoi((RentalHouseAddressSearchActivity) adapter.context, poi);
    }
}
