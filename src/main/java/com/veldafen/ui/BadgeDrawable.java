/*
 * Draws a rounded-rectangle badge in one fill colour, optionally with a line of text in the white
 * resource colour. The constructor fixes the size that layout reads through getIntrinsicWidth and
 * getIntrinsicHeight. setBounds records the drawing rectangle, and draw paints that rectangle and
 * then the text, so setBounds must run before draw.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

public class BadgeDrawable extends Drawable {
	float cornerRadius;
	int intrinsicWidth;
	int intrinsicHeight;
	Paint fillPaint ;
	Paint textPaint;
	/**
	 * Float copy of the last bounds passed to setBounds, which draw uses as the badge rectangle.
	 */
	RectF bounds;
	String text;

	public BadgeDrawable(Context ctx, int color) {
		cornerRadius = 10;
		intrinsicWidth = 80;
		intrinsicHeight = 40;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(color);
	}
	
	public BadgeDrawable(Context ctx, int color, int width, int height) {
		cornerRadius = 10;
		intrinsicWidth = 80;
		intrinsicHeight = 40;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(color);
		
		intrinsicWidth = width;
		intrinsicHeight = height;
	}
	
	public BadgeDrawable(Context ctx, int color, String text, int width, int height) {
		cornerRadius = 10;
		intrinsicWidth = 80;
		intrinsicHeight = 40;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(color);
		this.text = text;
		
		intrinsicWidth = width;
		intrinsicHeight = height;
		

		// Only this constructor creates a text paint and stores text; the other two leave both
		// null.
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(ctx.getResources().getColor(R.color.white));
		// The integer product is divided before it becomes a float: a height of 40 gives 40*3=120,
		// then 120/5=24, so 24.0. Text must be non-null here, and with text "12" the width becomes
		// 24*2+40=88, which replaces the width argument.
		float textSize = intrinsicHeight * 3/5;
		// width grows with the text, plus 20px padding on each side
		intrinsicWidth = (int) (textSize * text.length()) + 20 * 2;
		
		textPaint.setTextSize(textSize);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		if (!StringUtils.isEmpty(text)) {
			// The baseline is at x 20, matching the left padding, and y at three quarters of the
			// intrinsic height, not the bounds: 20+10=30 for a height of 40.
			canvas.drawText(text, 20, intrinsicHeight/2 + intrinsicHeight/4, textPaint);
		} 
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the colour filter change only the fill; the text paint keeps its own settings.
		fillPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		fillPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Kept as a RectF because drawRoundRect takes float coordinates.
		this.bounds = new RectF(left, top, right, bottom);
	}
}
