/*
 * An auto-complete text field that reports taps on its left or right compound drawable to separate
 * listeners. On finger-up it checks the right drawable first, then the left, comparing the touch x
 * with the drawable's own bounds width; a hit calls the listener and consumes the event, otherwise
 * normal text handling runs.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class XEditText extends AutoCompleteTextView {

	/**
	 * Indices into the array from getCompoundDrawables, which lists left, top, right and bottom in
	 * that order.
	 */
	final int indexLeft = 0;
	final int indexTop = 1;
	final int indexRight = 2;
	final int indexBottom = 3;
	private OnDrawableLeftClickListener drawableLeftListener;
	private OnDrawableRightClickListener drawableRightListener;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableLeftListener(OnDrawableLeftClickListener listener) {
		this.drawableLeftListener = listener;
	}

	public void setDrawableRightListener(OnDrawableRightClickListener listener) {
		this.drawableRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (drawableRightListener != null) {
				Drawable[] drawables = getCompoundDrawables();
				Drawable rightDrawable = drawables[indexRight];
				if (rightDrawable != null) {
					// The hit zone is the rightmost strip as wide as the drawable; e.g. on a 300
					// px view with a 40 px icon, any x of 260 or more counts.
					if (event.getX() >= getWidth()
							- rightDrawable.getBounds().width()) {
						drawableRightListener.onRightDrawableClick(this);
						return true;
					}
				}
			}
			if (drawableLeftListener != null) {
				Drawable[] drawables = getCompoundDrawables();
				Drawable leftDrawable = drawables[indexLeft];
				if (leftDrawable != null) {
					if (event.getX() <= 0
							+ leftDrawable.getBounds().width()) {
						drawableLeftListener.onLeftDrawableClick(this);
						return true;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当 左侧 图标被点击了的时候触发此接口
	 */
	public interface OnDrawableLeftClickListener {
		public void onLeftDrawableClick(View view);
	}

	/**
	 * 当 右侧 图标被点击的时候触发此接口
	 */
	public interface OnDrawableRightClickListener {
		public void onRightDrawableClick(View view);
	}
}
