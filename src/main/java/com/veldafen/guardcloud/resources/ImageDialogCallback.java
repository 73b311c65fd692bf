/*
 * Confirming removes the media item chosen when the dialog was built: the confirmDialog is
 * dismissed first, then removeMediaItem is called with that item and false.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.dialog.DialogListener;

class ImageDialogCallback implements DialogListener {
	final IllegalReportActivity activity;
	final FileItem fileItem;

	ImageDialogCallback(IllegalReportActivity activity, FileItem fileItem) {
		this.activity = activity;
		this.fileItem = fileItem;
	}

	@Override
	public void onConfirm() {
		activity.confirmDialog.dismiss();
		activity.removeMediaItem(fileItem, false);
	}
}
