/*
 * Describes one map point for the Baidu clustering utility. It carries a position, a title and an
 * optional Bundle, and picks its marker icon from the Bundle's "userType" value when the cluster
 * renderer asks for it. Setters return the same instance, so a marker can be built in one chained
 * expression. A helper decodes a drawable and returns it either enlarged by half or at its own
 * size.
 */
package com.veldafen.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.guardcloud.resources.R;

/**
 * 聚合标注信息
 *
 */
public class ClusterMarker implements ClusterItem {

    /**
     * Only loadScaledBitmap reads the context, to reach the resources it decodes from.
     */
    Context context;
    LatLng position;
    String title;
    Bundle extraInfo;
    boolean visible;

    public ClusterMarker(Context context, LatLng position) {
        this.position = position;
        this.context = context;
    }

    public ClusterMarker setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ClusterMarker setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    public ClusterMarker setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Blue is the fallback. With no Bundle, or with a userType outside 0–3 and 1000 (say 7),
        // this icon is returned unchanged. Bundle.getInt yields 0 for a missing key, which also
        // maps to blue. A new descriptor is decoded on every call.
        BitmapDescriptor point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_blue);
        if (extraInfo != null) {
            switch (extraInfo.getInt("userType")) {
                case 0:
                    point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_blue);
                    break;
                case 1:
                    point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_light_blue);
                    break;
                case 2:
                    point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_yellow);
                    break;
                case 3:
                    point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_red);
                    break;
                case 1000:
                    point = BitmapDescriptorFactory.fromResource(R.drawable.user_map_icon_police_station);
                    break;
            }
        }
        return point;
    }

    /**
     * 获取额外信息
     *
     * @return bundle数据
     */
    @Override
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Bitmap loadScaledBitmap(int resId, boolean smallFlag) {
        Bitmap map = BitmapFactory.decodeResource(context.getResources(), resId);      // (0) 加载位图
        Matrix m = new Matrix();  // (1) 设置缩放参数
        // With true, a 40×40 image becomes 60×60. With false the matrix stays identity and the
        // size is kept.
        if (smallFlag) {
            m.postScale(1.5F, 1.5F);            // (1.1) 设置长和宽的放大倍数
        } else {
            m.postScale(1.0F, 1.0F);
        }
        // (2) 创建新的位图
        Bitmap scaledBitmap = Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), m, true);
        return scaledBitmap;      // (4) 返回缩放后的位图
    }


}
