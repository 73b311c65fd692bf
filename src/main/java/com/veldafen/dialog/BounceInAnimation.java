package com.veldafen.dialog;

import android.view.View;

import com.b.a.m;

public class BounceInAnimation extends DialogStyle {
	public BounceInAnimation() {
		// Duration runs together with the four-value keyframes set in animate().
		duration = 700;

	}

	@Override
	public void animate(View target) {
		// Scale overshoots to 1.05, dips to 0.95, then settles at 1.0.
		animatorSet.a(m.a(target, "alpha", new float[] { 0F, 1.0F, 1.0F, 1.0F }), 
				m.a(target, "scaleX", new float[] { 0.5F, 1.05F, 0.95F, 1.0F }), 
				m.a(target, "scaleY", new float[] { 0.5F, 1.05F, 0.95F, 1.0F }));
	}

}
