/*
 * Applies a chosen task address. It sets the final address text and its colour, then shows the
 * distance between that location and the activity's current latitude and longitude.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PickTaskAddressSelectListener implements ItemSelectListener {
    final PickTaskDetailActivity activity;
    final ListDialog popup;
    final boolean fromList;

    PickTaskAddressSelectListener(PickTaskDetailActivity activity, ListDialog popup, boolean fromList) {
        this.activity = activity;
        this.popup = popup;
        this.fromList = fromList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        // When fromList is true, the position is ignored and selectedLocation must already be set.
        // Otherwise the tapped entry becomes both selectedLocation and finalLocation.
        if (!fromList) {
            activity.selectedLocation = activity.locationList.get(position);
            activity.finalLocation = activity.locationList.get(position);
        }
        activity.finalAddressText.setText(activity.selectedLocation.getAddress());
        activity.finalAddressText.setTextColor(activity.getResources().getColor(R.color.pick_task_text_color));
        String distance = StringUtils.formatDistance(StringUtils.getDistance(new LatLng(activity.selectedLocation.getLat(), activity.selectedLocation.getLon()), new LatLng(activity.latitude, activity.longitude)));
        // An empty formatted distance is shown as "0" inside the distance_format string.
        activity.distanceText.setText(String.format(activity.getString(R.string.distance_format), StringUtils.isEmpty(distance) ? "0" : distance));
    }
}
