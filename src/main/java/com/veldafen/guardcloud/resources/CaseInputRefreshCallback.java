/*
 * Confirm handler that closes the activity's confirm dialog and removes the bound file item
 * through removeMediaItemAndFile with false as its second argument.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.FileListAdapter;
import com.veldafen.dialog.DialogListener;

class CaseInputRefreshCallback implements DialogListener {
	
	final CaseInputActivity activity;
	final FileListAdapter.FileItem item;
	
	CaseInputRefreshCallback(CaseInputActivity activity, FileListAdapter.FileItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick() {
		activity.confirmDialog.close();
		activity.removeMediaItemAndFile(item, false);
	}
	
}
