// Stand-in for the Baidu map SDK's BaiduMap: the map model behind a MapView. It keeps what the code puts on it
// (overlays, info window, status, my-location data and settings), draws them plainly through its MapView, and
// reports to the listeners: loaded once its MapView has its size (as a real map after its first layout), status
// changes after each change once loaded, and taps on the MapView's surface as marker, my-location or map clicks.
// Callbacks other than touches come on the main thread after the call that caused them returns. No map tiles are
// drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    /** Half the side, in pixels, of the area a tap on a marker without an image may hit. */
    static final int DEFAULT_MARKER_HALF = 20;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile MapStatus status = new MapStatus(new LatLng(39.914935, 116.403694), 12f, 0f, 0f);
    InfoWindow infoWindow;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    boolean myLocationEnabled;
    private boolean loaded;
    private boolean loadedCallbackDue;
    private boolean statusChangeDue;
    private boolean destroyed;

    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** Called by MapView when it has its size: the map is loaded, and a status change held back is told. */
    void sized() {
        if (loaded) {
            return;
        }
        loaded = true;
        loadedCallbackDue = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                tellLoaded();
                if (statusChangeDue) {
                    tellStatusChange(status);
                }
            }
        });
    }

    private void tellLoaded() {
        if (destroyed || !loaded || !loadedCallbackDue || mapLoadedCallback == null) {
            return;
        }
        loadedCallbackDue = false;
        mapLoadedCallback.onMapLoaded();
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    /** Overlays in drawing order: by z-index, then in the order added. */
    List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<Overlay>(overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return list;
    }

    // ---- info window ----

    public void showInfoWindow(InfoWindow window) {
        if (window == null) {
            return;
        }
        InfoWindow old = infoWindow;
        infoWindow = window;
        view.showInfoWindowView(old, window);
    }

    public void hideInfoWindow() {
        InfoWindow old = infoWindow;
        infoWindow = null;
        if (old != null) {
            view.showInfoWindowView(old, null);
        }
    }

    // ---- status ----

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    /** The stand-in moves at once; the duration (ms) is not waited for. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyStatus(update);
    }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null || destroyed) {
            return;
        }
        status = update.apply(status, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM);
        redraw();
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                tellLoaded();
                tellStatusChange(now);
            }
        });
    }

    private void tellStatusChange(MapStatus now) {
        statusChangeDue = !loaded;
        OnMapStatusChangeListener l = mapStatusChangeListener;
        if (loaded && !destroyed && l != null) {
            l.onMapStatusChangeStart(now);
            l.onMapStatusChange(now);
            l.onMapStatusChangeFinish(now);
        }
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    /** The SDK's spelling. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        if (configuration != null) {
            myLocationConfiguration = configuration;
            redraw();
        }
    }

    /** In FOLLOWING and COMPASS mode the map also moves its centre to the new position. */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            applyStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        } else {
            redraw();
        }
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            loadedCallbackDue = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tellLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    // ---- called by MapView ----

    void redraw() {
        view.mapChanged();
    }

    void destroy() {
        destroyed = true;
        clear();
        mapClickListener = null;
        mapLoadedCallback = null;
        mapStatusChangeListener = null;
        mapTouchListener = null;
        markerClickListener = null;
        myLocationClickListener = null;
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** Moves the centre by a drag of (dx, dy) pixels; reports the start when first is set. */
    void dragBy(float dx, float dy, boolean first) {
        Projection projection = getProjection();
        Point center = new Point(view.getWidth() / 2 - Math.round(dx), view.getHeight() / 2 - Math.round(dy));
        LatLng target = projection.fromScreenLocation(center);
        status = new MapStatus(target, status.zoom, status.rotate, status.overlook);
        redraw();
        OnMapStatusChangeListener l = mapStatusChangeListener;
        if (l != null) {
            if (first) {
                l.onMapStatusChangeStart(status);
            }
            l.onMapStatusChange(status);
        }
    }

    void dragEnded() {
        OnMapStatusChangeListener l = mapStatusChangeListener;
        if (l != null) {
            l.onMapStatusChangeFinish(status);
        }
    }

    boolean scrollEnabled() {
        return uiSettings.scrollGesturesEnabled;
    }

    /** A tap at (x, y): the topmost marker hit, else the my-location mark, else the map point. */
    void tapped(int x, int y) {
        Projection projection = getProjection();
        List<Overlay> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            Overlay overlay = order.get(i);
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                Point p = projection.toScreenLocation(marker.position);
                Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap();
                int halfW = bitmap == null ? DEFAULT_MARKER_HALF : bitmap.getWidth() / 2;
                int h = bitmap == null ? DEFAULT_MARKER_HALF * 2 : bitmap.getHeight();
                if (x >= p.x - halfW && x <= p.x + halfW && y >= p.y - h && y <= p.y) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (myLocationEnabled && myLocationData != null) {
            Point p = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
            if (Math.abs(x - p.x) <= DEFAULT_MARKER_HALF && Math.abs(y - p.y) <= DEFAULT_MARKER_HALF) {
                if (myLocationClickListener != null) {
                    myLocationClickListener.onMyLocationClick();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
