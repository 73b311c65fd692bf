package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

/**
 * A circle drawn over the map, in the middle of this view, that marks the area a message is sent
 * to: the screen picks the people whose map points fall inside it ({@link #containsPoint}). The
 * view lies over the map view with the same origin, so map screen points are this view's points.
 */
public class MapCircleView extends View {

	/** Radius as a share of the view's shorter side. */
	private static final float RADIUS_RATIO = 0.4f;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapCircleView(Context context) {
		super(context);
		init();
	}

	public MapCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.argb(0x40, 0x1E, 0x90, 0xFF));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.argb(0xC0, 0x1E, 0x90, 0xFF));
		strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics()));
		// Touches go through to the map beneath, so it can still be moved and zoomed.
		setClickable(false);
	}

	private float centerX() {
		return getWidth() / 2f;
	}

	private float centerY() {
		return getHeight() / 2f;
	}

	public float getRadius() {
		return Math.min(getWidth(), getHeight()) * RADIUS_RATIO;
	}

	/**
	 * Whether a point on the map's screen (as the map's projection gives it) lies inside the
	 * circle. False while the view has not been laid out or for a null point.
	 */
	public boolean containsPoint(BaiduMap baiduMap, Point point) {
		if (point == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		float dx = point.x - centerX();
		float dy = point.y - centerY();
		float radius = getRadius();
		return dx * dx + dy * dy <= radius * radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getRadius();
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(centerX(), centerY(), radius, fillPaint);
		canvas.drawCircle(centerX(), centerY(), radius, strokePaint);
	}
}
