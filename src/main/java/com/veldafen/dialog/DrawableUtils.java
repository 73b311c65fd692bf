package com.veldafen.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded backgrounds for the popups.
 */
class DrawableUtils
{
	/**
	 * A filled shape with the given corner radii: eight values, two (x, y) for each corner from
	 * top-left clockwise.
	 */
	static Drawable createCornerDrawable(int color, float[] radii)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	/**
	 * A filled shape with one corner radius and a border; a dash width above 0 dashes the border
	 * with gaps of the same width.
	 */
	static Drawable createStrokeDrawable(float radius, int color, int strokeColor, int strokeWidth, int dashWidth)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashWidth);
		return drawable;
	}
}
