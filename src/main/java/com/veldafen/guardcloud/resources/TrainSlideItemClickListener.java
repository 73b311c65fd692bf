/*
 * Click handler for one training list row that opens the training detail for that row's bean
 * through the adapter's outer activity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.TrainListBean;

class TrainSlideItemClickListener implements View.OnClickListener {

	final TrainSlideActivity.TrainListAdapter holder;

	final TrainListBean bean;

	TrainSlideItemClickListener(TrainSlideActivity.TrainListAdapter holder,
			TrainListBean bean) {
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		holder.outer.openTrainDetail(bean);
	}
}
