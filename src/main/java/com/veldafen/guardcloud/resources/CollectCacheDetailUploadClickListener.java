/*
 * Click listener that forwards the bound id and tag to onAttachClick with action code 2, whichever
 * view was clicked.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CollectCacheDetailUploadClickListener implements View.OnClickListener {

	final CollectCacheDetailActivity activity;
	final int id;
	final Object tag;

	CollectCacheDetailUploadClickListener(CollectCacheDetailActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.onAttachClick(id, tag, 2);
	}
}
