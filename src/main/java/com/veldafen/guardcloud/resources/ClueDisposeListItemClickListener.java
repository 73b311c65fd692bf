/*
 * Click listener bound to one clue row. A click opens that clue's detail through the activity,
 * which it reaches through the adapter it holds.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.ClueInfo;

class ClueDisposeListItemClickListener
		implements View.OnClickListener {

	final ClueDisposeListActivity.ClueListAdapter holder;
	final ClueInfo clueInfo;

	ClueDisposeListItemClickListener(ClueDisposeListActivity.ClueListAdapter viewHolder, ClueInfo clueInfo) {
		holder = viewHolder;
		this.clueInfo = clueInfo;
	}

	@Override
	public void onClick(View v) {
		holder.activity.openClueDetail(clueInfo);
	}
}
