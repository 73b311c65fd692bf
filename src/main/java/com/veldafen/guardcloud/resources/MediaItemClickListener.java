package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Click on one media cell of a clue's detail: hands the grid's tag, the clicked view's id and the
 * cell's item to the activity's child-click handling.
 */
class MediaItemClickListener implements View.OnClickListener {

	final IllegalReportDetailActivity activity;
	final int tag;
	final Object data;

	MediaItemClickListener(IllegalReportDetailActivity activity, int tag, Object data) {
		this.activity = activity;
		this.tag = tag;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		activity.onChildClick(tag, v.getId(), data);
	}
}
