// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout. Its first child is a surface that draws a plain
// background, the polylines and markers of its BaiduMap at their projected places, the user's position, and the
// number of markers as text (no map tiles); taps on it become marker/map clicks and drags move the centre. The
// info window's view is laid out as a further child above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;

    private final BaiduMap map;
    private final Surface surface;
    private boolean zoomControlsShown = true;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        surface = new Surface(context, this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only the flag is stored, and no zoom buttons are ever drawn. The SDK's MapView shows or
     * hides its zoom buttons here.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * Only a flag changes here, and drawing goes on either way. The SDK's MapView resumes and
     * pauses its map rendering in onResume and onPause.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.destroy();
    }

    // ---- called by BaiduMap ----

    void mapChanged() {
        surface.postInvalidate();
        if (map.infoWindow != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    void showInfoWindowView(final InfoWindow old, final InfoWindow now) {
        Runnable change = new Runnable() {
            @Override
            public void run() {
                if (old != null && old.view.getParent() == MapView.this && (now == null || now.view != old.view)) {
                    removeView(old.view);
                }
                if (now != null && now.view.getParent() != MapView.this) {
                    if (now.view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) now.view.getParent()).removeView(now.view);
                    }
                    addView(now.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                requestLayout();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            post(change);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.sized();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    /** The drawing and touch surface of the map. */
    static final class Surface extends View {
        private final MapView owner;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context, MapView owner) {
            super(context);
            this.owner = owner;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setBackgroundColor(BACKGROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            BaiduMap map = owner.map;
            Projection projection = map.getProjection();
            List<Overlay> order = map.drawOrder();
            int markers = 0;
            for (Overlay overlay : order) {
                if (!overlay.visible) {
                    continue;
                }
                // Only polylines and markers are drawn. Any other overlay kind stays in the map's
                // list but shows nothing, unlike the SDK, which also draws polygons, circles and
                // texts.
                if (overlay instanceof Polyline) {
                    drawLine(canvas, projection, (Polyline) overlay);
                }
            }
            for (Overlay overlay : order) {
                if (overlay instanceof Marker) {
                    markers++;
                    if (overlay.visible) {
                        drawMarker(canvas, projection, (Marker) overlay);
                    }
                }
            }
            if (map.myLocationEnabled && map.myLocationData != null) {
                Point p = projection.toScreenLocation(
                        new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
                BitmapDescriptor icon = map.myLocationConfiguration.customMarker;
                Bitmap bitmap = icon == null ? null : icon.getBitmap();
                paint.setPathEffect(null);
                // A fixed image or dot stands for the position, and the accuracy of the location
                // data is not drawn. The SDK also draws an accuracy circle around the position.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF2F80ED);
                    canvas.drawCircle(p.x, p.y, dp(6), paint);
                }
            }
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF555555);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
            canvas.drawText("地图标注 " + markers + " 个", dp(8), dp(8) - paint.ascent(), paint);
        }

        private void drawLine(Canvas canvas, Projection projection, Polyline line) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.color);
            paint.setStrokeWidth(line.width);
            paint.setPathEffect(line.dotted ? new DashPathEffect(new float[] {line.width * 3f, line.width * 2f}, 0)
                    : null);
            Point last = null;
            for (LatLng point : line.points) {
                Point p = projection.toScreenLocation(point);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                }
                last = p;
            }
        }

        private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
            Point p = projection.toScreenLocation(marker.position);
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap();
            paint.setPathEffect(null);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p.x, p.y - BaiduMap.DEFAULT_MARKER_HALF, BaiduMap.DEFAULT_MARKER_HALF / 2f, paint);
            }
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        /**
         * Only one-finger drags and taps are handled. Pinch zoom, double-tap zoom and rotation
         * gestures, which the SDK's map supports, change nothing here, though every event still
         * reaches the touch listener.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            BaiduMap map = owner.map;
            map.touched(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && map.scrollEnabled()
                            && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.dragBy(event.getX() - lastX, event.getY() - lastY, true);
                        lastX = event.getX();
                        lastY = event.getY();
                    } else if (dragging) {
                        map.dragBy(event.getX() - lastX, event.getY() - lastY, false);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        map.dragEnded();
                    } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                        map.tapped(Math.round(event.getX()), Math.round(event.getY()));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.dragEnded();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
