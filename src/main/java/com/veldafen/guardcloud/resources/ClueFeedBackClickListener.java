/*
 * Click listener that forwards the bound id, the clicked view's id and the bound tag to the
 * activity's onChildClick.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ClueFeedBackClickListener implements View.OnClickListener {

	final ClueFeedBackActivity activity;
	final int id;
	final Object tag;

	ClueFeedBackClickListener(ClueFeedBackActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.onChildClick(id, v.getId(), tag);
	}
}
