/*
 * Click handler for one row of the Kaoti list that passes that row's KaotiBean to openExamDetail
 * on the adapter's outer activity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.KaotiBean;

class TrainSlideKaotiClickListener implements View.OnClickListener {

	final TrainSlideActivity.KaotiAdapter holder;
	final KaotiBean bean;

	TrainSlideKaotiClickListener(TrainSlideActivity.KaotiAdapter holder,
			KaotiBean bean) {
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		holder.outer.openExamDetail(bean);
	}
}
