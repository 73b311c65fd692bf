/*
 * Handles taps on single clustered markers on the real-time map. The marker's extra bundle chooses
 * the path: a guard tapping a marker whose userType is 1000 has the info shown directly, and every
 * other case requests online info for the bundle's userId. The tapped marker then becomes
 * selectedInfo, which pauses RefreshLocationTask.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.ClusterMarker;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

/**
 * 标注点点击监听器
 */
class MarkerClickListener2 implements ClusterManager.OnClusterItemClickListener {
    final FJRealTimeLocation location;

    MarkerClickListener2(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        return selectMarker((ClusterMarker) clusterItem);
    }

    /**
     * A null marker does nothing. A marker without a bundle skips both paths but is still logged
     * and selected. The method always returns false.
     */
    public boolean selectMarker(ClusterMarker clusterItem) {
        if (clusterItem != null) {
            final Bundle bundle = clusterItem.getExtraInfo();
            if (bundle != null) {
                if (UserSession.getInstance(location).getRole() == AppConstants.PersonnelRole.GUARDER.ordinal() && bundle.getInt("userType") == 1000) {
                    location.postShowInfo(clusterItem);
                } else {
                    String userId = bundle.getString("userId");
                    location.requestUserOnlineInfo(userId, true);
                }
            }
            StringUtils.log("FJRealTimeLocation", "the marker title = " + location.clusterManager.getMarkerItem(clusterItem).getTitle());
            location.selectedInfo = clusterItem;
        }
        return false;
    }
}
