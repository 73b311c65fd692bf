/*
 * Handles the action dialog for one upload report. The dialog is always dismissed; only item 0
 * acts, handing the report to handleReport, cancelling its posts and notifying the service when
 * its state is 1 or 6, then reloading the list.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class UploadListItemClickListener implements ItemSelectListener {

	final UploadList list;
	final ListDialog dialog;
	final CollectReportBean report;

	UploadListItemClickListener(UploadList list, ListDialog dialog,
			CollectReportBean report) {
		this.list = list;
		this.dialog = dialog;
		this.report = report;
	}

	@Override
	public void onItemSelect(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		switch (position) {
		case 0:
			// A null report turns item 0 into a plain dismiss.
			if (report != null) {
				list.handleReport(report);
				// Read after handleReport, so it reflects whatever state that call left.
				final int status = report.getUpload_report_state();
				// a running upload has to be cancelled as well
				if (status == 1 || status == 6) {
					FileUploader.cancelPosts(report.getFilepaths());
					list.sendServiceAction("mantual_cancel_fileupload_action");
				}
				// Runs for any non-null report, whether or not it was cancelled.
				list.loadList(false);
			}
			break;
		}
	}
}
