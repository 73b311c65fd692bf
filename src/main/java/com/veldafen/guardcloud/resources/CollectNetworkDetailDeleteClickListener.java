/*
 * Click listener that forwards the bound id and tag to onValueChanged with code 1, whichever view
 * was clicked.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CollectNetworkDetailDeleteClickListener implements View.OnClickListener {

	final CollectNetworkDetailActivity activity;
	final int id;
	final Object tag;

	CollectNetworkDetailDeleteClickListener(CollectNetworkDetailActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		activity.onValueChanged(id, tag, 1);
	}
}
