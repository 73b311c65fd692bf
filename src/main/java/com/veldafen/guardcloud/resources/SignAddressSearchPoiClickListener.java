/*
 * Row click handler in the POI list that returns its bound PoiInfo to the search activity; the
 * adapter's context must be that activity for the cast to succeed.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

class SignAddressSearchPoiClickListener implements View.OnClickListener {
	final SignAddressSearchActivity.PoiAdapter adapter;
	final PoiInfo info;

    SignAddressSearchPoiClickListener(SignAddressSearchActivity.PoiAdapter adapter, PoiInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		((SignAddressSearchActivity) adapter.context).returnResult(info);
	}
}
