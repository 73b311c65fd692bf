/*
 * Scroll view that, while dragged at its top or bottom edge, shifts its first child by half the
 * finger movement and springs it back on release.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {
	private float lastY;
	private View child;
	/**
	 * Child position before the first edge drag; empty means there is nothing to restore.
	 */
	private Rect originalBounds = new Rect();
	/**
	 * False on the first MOVE after an UP, so that move uses 0 instead of a stale lastY.
	 */
	private boolean moved = false;

	public BounceScrollView(Context context,AttributeSet set) {
		super(context,set);
	}
	@Override
	protected void onFinishInflate() {
		if(getChildCount()>0)
			this.child = getChildAt(0);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(child!=null)
			handleTouch(event);
		return super.onTouchEvent(event);

	}
	public   void handleTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			if(hasSavedBounds()){
				resetPosition();
			}
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			int dY = (int) (lastY - y);
			int move;
			if(moved){
				move = dY;
			}else{
				move =0;
			}
			lastY = y;
			if(isAtEdge()){
				if(originalBounds.isEmpty())
					originalBounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
				// Half the movement: a 20px drag down gives dY -20 and moves the child 10px down.
				child.layout(child.getLeft(), child.getTop()-move/2, child.getRight(), child.getBottom()-move/2);
			}
			moved = true;
			break;
		}
	}
	public   void resetPosition(){
		// Animates back over 200 ms, lays the child out at the saved bounds again and clears them.
		TranslateAnimation animation = new TranslateAnimation(0, 0, child.getTop(), originalBounds.top);
		animation.setDuration(200);
		child.startAnimation(animation);
		child.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
		
	}
	public   boolean hasSavedBounds(){
		return !originalBounds.isEmpty();
	}
	public   boolean isAtEdge(){
		int measuredHeight = child.getMeasuredHeight();
		int measuredHeight2 = getHeight();
		// inset is the largest scroll offset, so scroll positions 0 and inset are the top and
		// bottom edges.
		int inset = measuredHeight-measuredHeight2;
		int scrollY = getScrollY();
		if(scrollY==0||scrollY==inset)
			return true;
		return false;
	}
}
