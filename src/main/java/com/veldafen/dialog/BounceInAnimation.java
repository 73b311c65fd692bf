/*
 * Dialog entrance that fades in while scaling from half size to 1.05, back to 0.95, then to full
 * size. Its duration field is set to 700.
 */
package com.veldafen.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class BounceInAnimation extends DialogStyle {
	public BounceInAnimation() {
		duration = 700;

	}

	@Override
	public void animate(View target) {
		animatorSet.playTogetherAndStart(ObjectAnimator.ofFloat(target, "alpha", new float[] { 0F, 1.0F, 1.0F, 1.0F }), 
				ObjectAnimator.ofFloat(target, "scaleX", new float[] { 0.5F, 1.05F, 0.95F, 1.0F }), 
				ObjectAnimator.ofFloat(target, "scaleY", new float[] { 0.5F, 1.05F, 0.95F, 1.0F }));
	}

}
