/*
 * Click listener that forwards the bound id and tag to onAttachClick with action code 1, the same
 * code the delete and share listeners pass.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CollectCacheDetailEditClickListener implements View.OnClickListener {

	final CollectCacheDetailActivity activity;
	final int id;
	final Object tag;

	CollectCacheDetailEditClickListener(CollectCacheDetailActivity activity, int id, Object tag) {
		this.activity = activity;
		this.id = id;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.onAttachClick(id, tag, 1);
	}
}
