package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.SelfPatrolBean;

/**
 * Binds one row's SelfPatrolBean so a click hands that record to openPatrolDetail.
 */
class PatrolRecordItemClickListener implements View.OnClickListener {

	final SelfPatrolBean bean;
	final PatrolRecordListActivity.PatrolRecordAdapter adapter;

	PatrolRecordItemClickListener(PatrolRecordListActivity.PatrolRecordAdapter adapter, SelfPatrolBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.openPatrolDetail(bean);
	}
}
