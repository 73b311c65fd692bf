// Stand-in for the Baidu map demo's clustering ClusterManager (shipped as source with the SDK): keeps items, and on
// cluster() puts them on the BaiduMap, grouping items that lie within 100 dp of each other on screen; groups of
// more than four are drawn as one marker showing their count, smaller groups item by item. It re-clusters when a
// status change ends at another zoom, and passes marker clicks on as cluster or item clicks.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem>
        implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final int MIN_CLUSTER_SIZE = 4;
    private static final int MAX_DISTANCE_DP = 100;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, StaticCluster<T>> clusterMarkers = new HashMap<Marker, StaticCluster<T>>();
    private final Map<Marker, T> itemMarkers = new HashMap<Marker, T>();
    private final Map<T, Marker> markersOfItems = new IdentityHashMap<T, Marker>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void addItem(T item) {
        synchronized (items) {
            items.add(item);
        }
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    /** The number of items held. */
    public int getSize() {
        synchronized (items) {
            return items.size();
        }
    }

    /** The marker that shows the item by itself, or null when it is inside a cluster or not drawn. */
    public Marker getMarkerItem(T item) {
        return markersOfItems.get(item);
    }

    /** Groups the items at the current zoom and draws them, replacing what the last call drew. */
    public void cluster() {
        // Grouping and drawing run here on the calling thread. The demo's ClusterManager does the
        // grouping in a background task and draws the result afterwards.
        List<T> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<T>(items);
        }
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        for (Marker marker : itemMarkers.keySet()) {
            marker.remove();
        }
        clusterMarkers.clear();
        itemMarkers.clear();
        markersOfItems.clear();
        MapStatus status = map.getMapStatus();
        clusteredZoom = status.zoom;
        Projection projection = map.getProjection();
        float maxDistance = MAX_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        List<Point> points = new ArrayList<Point>();
        for (T item : snapshot) {
            points.add(projection.toScreenLocation(item.getPosition()));
        }
        boolean[] taken = new boolean[snapshot.size()];
        for (int i = 0; i < snapshot.size(); i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> group = new StaticCluster<T>(snapshot.get(i).getPosition());
            for (int j = i; j < snapshot.size(); j++) {
                if (!taken[j] && Math.hypot(points.get(j).x - points.get(i).x,
                        points.get(j).y - points.get(i).y) <= maxDistance) {
                    taken[j] = true;
                    group.items.add(snapshot.get(j));
                }
            }
            if (group.getSize() > MIN_CLUSTER_SIZE) {
                Overlay overlay = map.addOverlay(new MarkerOptions().position(group.getPosition())
                        .icon(countIcon(group.getSize())));
                clusterMarkers.put((Marker) overlay, group);
            } else {
                for (T item : group.items) {
                    Overlay overlay = map.addOverlay(new MarkerOptions().position(item.getPosition())
                            .icon(item.getBitmapDescriptor()).title(item.getTitle()).extraInfo(item.getExtraInfo()));
                    itemMarkers.put((Marker) overlay, item);
                    markersOfItems.put(item, (Marker) overlay);
                }
            }
        }
    }

    private BitmapDescriptor countIcon(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xCC2F80ED);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status != null && status.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        StaticCluster<T> group = clusterMarkers.get(marker);
        if (group != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(group);
        }
        T item = itemMarkers.get(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        final List<T> items = new ArrayList<T>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
