/*
 * Forwards a click to the activity's onChildClick with the fixed kind 3, the clicked view's id and
 * the bound tag.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SignDetailActionClickListener implements View.OnClickListener {
	final SignDetailActivity activity;
	final Object tag;

	SignDetailActionClickListener(SignDetailActivity activity, Object tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		activity.onChildClick(3, view.getId(), tag);
	}
}
