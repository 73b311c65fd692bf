package com.veldafen.dialog;

/**
 * One option row: an icon resource (0 for none) and its text.
 */
public class IconTextItem
{
	public int iconRes;
	public String text;
}
