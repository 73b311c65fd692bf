/*
 * Holds the member points activity and hands it to ScoreBlankActivity.start on each click; the
 * clicked view itself is ignored.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * 
 * @ClassName: MemberPointsClickListener
 * @Description: 点击跳转到ScoreBlankActivity
 * 
 */
class MemberPointsClickListener implements View.OnClickListener {

	final MemberPointsActivity activity;

	MemberPointsClickListener(MemberPointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ScoreBlankActivity.start(activity);

	}
}
