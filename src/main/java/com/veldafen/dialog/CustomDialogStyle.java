package com.veldafen.dialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The default style of a dialog's buttons: they fade in.
 */
public class CustomDialogStyle extends DialogStyle
{
	public CustomDialogStyle()
	{
		duration = 300;
	}

	@Override
	public void animate(View target)
	{
		animatorSet.playTogetherAndStart(ObjectAnimator.ofFloat(target, "alpha", new float[] { 0F, 1.0F }));
	}
}
