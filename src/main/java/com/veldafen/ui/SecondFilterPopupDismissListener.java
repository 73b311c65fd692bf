/*
 * When a popup is dismissed, closes and clears the view's online-user popup and restores the
 * activity window to full opacity.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

class SecondFilterPopupDismissListener implements PopupWindow.OnDismissListener {
	final FilterTaskView view;
	final Context context;
	SecondFilterPopupDismissListener(FilterTaskView view, Context context) {
		this.view = view;
		this.context = context;
	}
	@Override
	public void onDismiss() {
		// The popup must still be set here, and the context must be an Activity for the window
		// cast.
		view.onlineUserPopup.dismiss();
		view.onlineUserPopup = null;
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();  
        lp.alpha = 1f;  
        ((Activity)context).getWindow().setAttributes(lp);
	}
}
