package com.veldafen.ui;

import android.content.Context;

/**
 * The drop-down menu of plain string items ({@link PopupMenu}) with the PopupWindow-style setters
 * some screens use: the list's background, whether the popup takes focus, and whether a touch
 * outside closes it. Item clicks go to a {@link PopupMenu.PopupItemClickListener}.
 */
public class MenuPopup extends PopupMenu {

	public MenuPopup(Context context, String[] items) {
		super(context, items);
	}

	public void setBackgroundResource(int resId) {
		setListBackground(resId);
	}

	public void setFocusable(boolean focusable) {
		if (popupWindow != null)
			popupWindow.setFocusable(focusable);
	}

	public void setOutsideTouchable(boolean touchable) {
		if (popupWindow != null)
			popupWindow.setOutsideTouchable(touchable);
	}
}
