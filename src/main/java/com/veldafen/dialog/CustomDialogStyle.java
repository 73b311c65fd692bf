package com.veldafen.dialog;

import android.view.View;

import com.b.a.m;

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
		animatorSet.a(m.a(target, "alpha", new float[] { 0F, 1.0F }));
	}
}
