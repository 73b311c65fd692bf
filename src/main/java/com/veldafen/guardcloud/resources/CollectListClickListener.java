package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Forwards the bound id, the clicked view's id and the tag to onChildClick.
 */
class CollectListClickListener implements View.OnClickListener {

	final CollectListActivity activity;
	final int id;
	final Object tag;

	CollectListClickListener(CollectListActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View view) {
		activity.onChildClick(id, view.getId(), tag);
	}
}
