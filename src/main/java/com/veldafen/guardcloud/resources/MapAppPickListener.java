/*
 * Starts navigation in an external map app chosen from a dialog, from the session's stored
 * position to fixed destination coordinates. Position 0 uses the app named by baidumap_name and
 * passes the session latitude and longitude as the start. Position 1 uses gaode_name and passes no
 * start point. When StringUtils.openMapNavigation returns false, a toast says that app is not
 * installed.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

/**
 * 选择地图应用监听器
 */
class MapAppPickListener implements ItemSelectListener {
    final FJRealTimeLocation location;
    final ListDialog dialog;
    final Context context;
    final double latitude;
    final double longitude;
    final String destName;

    /**
     * @param dialog    对话框
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 经度
     * @param destName  目标名称
     */
    MapAppPickListener(FJRealTimeLocation location, ListDialog dialog, Context context, double latitude, double longitude, String destName) {
        this.location = location;
        this.dialog = dialog;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.destName = destName;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        UserSession session = UserSession.getInstance(context);
        // Any position other than 0 or 1 only closes the dialog.
        if (position == 0) {
            boolean success = StringUtils.openMapNavigation(context, new LatLng(session.getLatitude(), session.getLongitude()), new LatLng(latitude, longitude), session.getCurrentAddress(), destName, location.getString(R.string.baidumap_name));
            if (!success) {
                location.showToast(R.string.baidumap_uninstall);
            }
        } else if (position == 1) {
            // The start coordinates are null here; only the session's current address text goes
            // along with the destination.
            boolean success = StringUtils.openMapNavigation(context, null, new LatLng(latitude, longitude), session.getCurrentAddress(), destName, location.getString(R.string.gaode_name));
            if (!success) {
                location.showToast(R.string.gaode_uninstall);
            }
        }
    }
}
