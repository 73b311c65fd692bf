/*
 * Draws one string rotated a quarter turn by laying it along a straight vertical Path instead of a
 * horizontal baseline. Text, size, color and direction come from styled attributes or setters, and
 * each change re-measures or redraws. onMeasure fills the shared textBounds, which both measure
 * helpers and onDraw read, with width and height swapped because the text runs vertically.
 */
package com.veldafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veldafen.guardcloud.resources.ResourceIds;

public class VerticalTextView extends View {

	private String text = "";
	private int direction;
	private TextPaint paint;
	/**
	 * Bounds of the whole text at the current paint, refreshed on each measure; its height sizes
	 * the view's width and its width sizes the view's height.
	 */
	Rect textBounds = new Rect();
	static final int DEFAULT_TEXT_SIZE = 15;
	static final int DEFAULT_TEXT_COLOR = Color.BLACK;

	public VerticalTextView(Context context) {
		super(context);
		initPaint();
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				ResourceIds.StyleableRes.verticaltextview);
		// Styleable indices are read by position: 0 text, 1 color, 2 size, 3 direction; a missing
		// text keeps the empty default.
		CharSequence text = ta.getString(0);
		if (text != null)
			this.text = text.toString();
		int textSize = ta.getDimensionPixelOffset(2, DEFAULT_TEXT_SIZE);
		if (textSize > 0)
			paint.setTextSize(textSize);
		paint.setColor(ta.getColor(1, DEFAULT_TEXT_COLOR));
		direction = ta.getInt(3, 0);
		ta.recycle();

		requestLayout();
		invalidate();
	}

	private final void initPaint() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(DEFAULT_TEXT_SIZE);
		paint.setColor(DEFAULT_TEXT_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		requestLayout();
		invalidate();

	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int textColor) {
		paint.setColor(textColor);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Unless the parent fixes the size, width is the text height plus horizontal padding,
			// capped under AT_MOST; e.g. a 20 px tall string with 4 px padding each side asks for
			// 28 px.
			result = textBounds.height() + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST)
				result = Math.min(result, specSize);
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = textBounds.width() + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST)
				result = Math.min(result, specSize);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		Path textPath = new Path();
		// Direction 0 runs the path top to bottom at x equal to half the text height, so glyphs
		// read downward; any other value runs it bottom to top at the midpoint of view width plus
		// text height, shifted 5 px left, so glyphs read upward.
		if (direction == 0) {
			int right = (textBounds.height()) >> 1;
			textPath.moveTo(right, 0);
			textPath.lineTo(right, h);
		} else {
			int left = (getWidth()+textBounds.height()) >> 1;
			left = left - 5;
			textPath.moveTo(left, h);
			textPath.lineTo(left, 0);
		}
		canvas.drawTextOnPath(text, textPath, 0, 0, paint);
	}
}
