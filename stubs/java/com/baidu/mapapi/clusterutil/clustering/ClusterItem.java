// Stand-in for the Baidu map demo's clustering ClusterItem: something ClusterManager places on the map.
package com.baidu.mapapi.clusterutil.clustering;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    Bundle getExtraInfo();

    String getTitle();
}
