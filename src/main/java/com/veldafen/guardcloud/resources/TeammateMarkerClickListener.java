/*
 * Fills the bottom info panel of the teammate location screen from a tapped marker's extra-info
 * bundle, points its call and message buttons at that marker's phone, shows the panel and pans the
 * map to the marker. Each tap installs fresh dial and SMS listeners, so the buttons act on the
 * last tapped teammate.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class TeammateMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final TeammateRealTimeLocation location;

    TeammateMarkerClickListener(TeammateRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A null marker changes nothing and returns false.
        if (marker == null) {
            return false;
        }
        LatLng ll = marker.getPosition();
        // The marker must carry an extra-info bundle; a missing name, phone or address key reads
        // as null.
        Bundle extraInfo = marker.getExtraInfo();
        String name = extraInfo.getString("name");
        String phone = extraInfo.getString("phone");
        String address = extraInfo.getString("address");
        location.userNameView.setText(name);
        // Without a phone, a placeholder string is shown and the message and call buttons are
        // hidden.
        if (StringUtils.isEmpty(phone)) {
            location.userPhoneView.setText(R.string.have_not_phone_info);
            location.sendMsgView.setVisibility(View.GONE);
            location.callPhoneView.setVisibility(View.GONE);
        } else {
            location.userPhoneView.setText(phone);
            location.sendMsgView.setVisibility(View.VISIBLE);
            location.callPhoneView.setVisibility(View.VISIBLE);
        }
        // An empty address falls back to a placeholder string.
        location.userAddressView.setText(StringUtils.isEmpty(address) ? location
                .getString(R.string.have_not_address_info) : address);
        // The listeners are still set when the phone is empty, but the buttons are hidden and each
        // listener ignores an empty number.
        location.callPhoneView.setOnClickListener(new DialClickListener(this, phone));
        location.sendMsgView.setOnClickListener(new SmsClickListener(this, phone));
        location.bottomLayout.setVisibility(View.VISIBLE);
        location.mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        location.baiduMap.animateMapStatus(location.mapStatusUpdate);
        return true;
    }
}
