/*
 * Click listener that calls onChildClick with a fixed first argument of 3, the clicked view's id
 * and the bound tag.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CollectNetworkDetailClickListener implements View.OnClickListener {

	final CollectNetworkDetailActivity activity;
	final Object tag;

	CollectNetworkDetailClickListener(CollectNetworkDetailActivity activity, Object tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		activity.onChildClick(3, view.getId(), tag);
	}
}
