/*
 * When a popup is dismissed, closes and clears the view's begin-time popup, releases and clears
 * its time selector, and restores the activity window to full opacity.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
	final FilterTaskView view;
	final Context context;
	CategoryPopupDismissListener(FilterTaskView view, Context context) {
		this.view = view;
		this.context = context;
	}
	@Override
	public void onDismiss() {
		// Both the popup and the time selector must be non-null here, and the context must be an
		// Activity for the window cast.
		view.beginTimePopup.dismiss();
		view.beginTimePopup = null;
		view.timeSelector.release();
		view.timeSelector = null;
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();  
        lp.alpha = 1f;  
        ((Activity)context).getWindow().setAttributes(lp);
	}
}
