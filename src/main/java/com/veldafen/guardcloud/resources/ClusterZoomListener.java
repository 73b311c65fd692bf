/*
 * Zooms the real-time map in by one level, centred on the tapped cluster, using a status builder
 * kept on the activity so that later taps reuse it.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.logic.ClusterMarker;
import com.veldafen.util.StringUtils;

/**
 * 聚合点点击监听器
 */
class ClusterZoomListener implements ClusterManager.OnClusterClickListener<ClusterMarker> {
    final FJRealTimeLocation location;

    ClusterZoomListener(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterMarker> cluster) {
        // The builder is created only on the first tap and then stays on the activity.
        if (location.statusBuilder == null) {
            location.statusBuilder = new MapStatus.Builder();
        }
        final MapStatus mapStatus = location.baiduMap.getMapStatus();
        if (mapStatus == null) {
            // Both exits return false, so the click is not reported as consumed.
            return false;
        }
        final float zoom = mapStatus.zoom;
        StringUtils.log("FJRealTimeLocation", "the current zoom = " + zoom);
        //点击某聚合点后地图会移动到该聚合点的中心
        LatLng latLng = cluster.getPosition();
        // Example: at zoom 14.0 the new status has zoom 15.0, is centred on the cluster and
        // animates over 100 ms.
        location.mapStatus = location.statusBuilder.zoom(zoom + 1.0F).target(latLng).build();
        location.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(location.mapStatus);
        location.baiduMap.animateMapStatus(location.mapStatusUpdate, 100);
        return false;
    }
}
