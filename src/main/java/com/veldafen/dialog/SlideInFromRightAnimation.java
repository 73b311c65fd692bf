/*
 * Dialog entrance that fades in while sliding from the right, overshooting left and then right
 * before settling. Its duration field is set to 1000.
 */
package com.veldafen.dialog;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInFromRightAnimation extends DialogStyle {
	public SlideInFromRightAnimation() {
		duration = 1000;
	}

	@Override
	public void animate(View target) {
		DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();

		// The start is 250 dp scaled by density to pixels. The -30 and 10 overshoot values are raw
		// pixels.
		animatorSet.playTogetherAndStart(ObjectAnimator.ofFloat(target, "alpha", new float[] { 0.0F, 1.0F, 1.0F, 1.0F }),
				ObjectAnimator.ofFloat(target, "translationX", new float[] { 250 * displayMetrics.density, -30.0F, 10.0F, 0.0F }));

	}

}
