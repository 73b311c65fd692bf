/*
 * Closes the group detail popup only when it exists and is showing, so a click with no popup open
 * does nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class UserGroupDetailDismissListener implements View.OnClickListener {

	final UserGroupDetail detail;

	UserGroupDetailDismissListener(UserGroupDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		if (detail.popupWindow != null && detail.popupWindow.isShowing()) {
			detail.popupWindow.dismiss();
		}
	}
}
