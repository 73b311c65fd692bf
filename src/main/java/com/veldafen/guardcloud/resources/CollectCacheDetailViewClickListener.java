package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Forwards the bound id, the clicked view's id and the tag to onChildClick.
 */
class CollectCacheDetailViewClickListener implements View.OnClickListener {

	final CollectCacheDetailActivity activity;
	final int id;
	final Object tag;

	CollectCacheDetailViewClickListener(CollectCacheDetailActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.onChildClick(id, v.getId(), tag);
	}
}
