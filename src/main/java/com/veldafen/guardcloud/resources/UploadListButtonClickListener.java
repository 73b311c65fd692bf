/*
 * Pause or resume button for one upload row. It reads the state, toggles the report through the
 * outer list, redraws the row with the earlier state, then stores a follow-up state for the row.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.CollectReportBean;

class UploadListButtonClickListener implements View.OnClickListener {

	final UploadList.UploadAdapter holder;

	final CollectReportBean report;

	final int position;

	UploadListButtonClickListener(UploadList.UploadAdapter holder,
			CollectReportBean report, int position) {
		this.holder = holder;
		this.report = report;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Read before togglePause so updateItemView and the mapping below use the value from
		// before that call.
		int status = report.getUpload_report_state();
		holder.outer.togglePause(report);
		holder.outer.updateItemView(report.getCurrentSize(),
				report.getTotalSize(), status, report.getId(), true);
		// state stored after the toggle
		int nextStatus = status;
		// States 0, 3 and 5 map to 1, states 1 and 2 map to 0, and any other state is stored
		// unchanged.
		if (status == 0 || status == 3 || status == 5) {
			nextStatus = 1;
		} else if (status == 1) {
			nextStatus = 0;
		} else if (status == 2) {
			nextStatus = 0;
		}
		holder.outer.updateReport(holder.outer.dbReports, position,
				report.getCurrentSize(), nextStatus);
	}
}
