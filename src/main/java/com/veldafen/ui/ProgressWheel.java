/*
 * Draws a grey rim and a blue stroke arc over it, inside the largest square that fits within the
 * padding. The setters only store state and call invalidate; onDraw reads that state on each
 * frame. While spinning, each draw moves the arc forward by the time since the previous frame and
 * asks for another frame, so the spin goes on until stopSpinning.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress indicator: a rim circle and a bar arc on it. While spinning, a fixed-length arc
 * turns around the rim; otherwise the arc shows the progress set, 0 to 1, as a share of the
 * circle.
 */
public class ProgressWheel extends View
{
	/**
	 * At 230 degrees a second, the arc takes about 1.57 seconds to go once around.
	 */
	private static final float SPIN_DEGREES_PER_SECOND = 230f;
	private static final float SPIN_ARC = 80f;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	private float progress = 0f;
	private boolean spinning = false;
	/**
	 * spinAngle and lastFrame carry the spin from one frame to the next; startSpinning resets
	 * lastFrame, so the first frame does not jump by all the time since the last stop.
	 */
	private float spinAngle = 0f;
	private long lastFrame = 0;

	public ProgressWheel(Context context)
	{
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				context.getResources().getDisplayMetrics());
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.parseColor("#DDDDDD"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(Color.parseColor("#44A2FF"));
	}

	/**
	 * The share of the circle the bar covers when not spinning, clamped to 0..1.
	 */
	public void setProgress(float progress)
	{
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	public void setRimColor(int color)
	{
		rimPaint.setColor(color);
		invalidate();
	}

	public void startSpinning()
	{
		spinning = true;
		lastFrame = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stopSpinning()
	{
		spinning = false;
		invalidate();
	}

	public boolean isSpinning()
	{
		return spinning;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The stroke width is used as the inset, so the stroke, which is drawn centred on the
		// oval's edge, stays inside the square.
		float inset = rimPaint.getStrokeWidth();
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// When the square is no wider than two insets, the oval would be empty or inverted, so
		// nothing is drawn.
		if (size <= 2 * inset)
			return;
		// This centres the square in the content area: with 200 by 100 of content, size is 100 and
		// left is the left padding plus 50.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		if (spinning)
		{
			long now = SystemClock.uptimeMillis();
			// At a 16 ms frame the arc moves 16 × 230 / 1000 = 3.68 degrees; the modulo keeps the
			// angle below 360.
			spinAngle = (spinAngle + (now - lastFrame) * SPIN_DEGREES_PER_SECOND / 1000f) % 360f;
			lastFrame = now;
			// Android measures arc angles from three o'clock, so minus 90 starts the arc at the
			// top.
			canvas.drawArc(bounds, spinAngle - 90, SPIN_ARC, false, barPaint);
			postInvalidateOnAnimation();
		}
		else if (progress > 0)
		{
			// For example, progress 0.25 sweeps 90 degrees clockwise, from the top to three
			// o'clock.
			canvas.drawArc(bounds, -90, progress * 360f, false, barPaint);
		}
	}
}
