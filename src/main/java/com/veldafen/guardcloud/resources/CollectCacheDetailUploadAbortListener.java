/*
 * Aborts an upload. It dismisses and clears the activity's upload dialog, then cancels pending
 * posts for the stored path.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class CollectCacheDetailUploadAbortListener implements DialogListener {

	final CollectCacheDetailActivity activity;
	final String path;

	CollectCacheDetailUploadAbortListener(CollectCacheDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onButtonClick() {
		// There is no null check here, so uploadDialog must be set when this button fires.
		activity.uploadDialog.dismiss();
		activity.uploadDialog = null;
		FileUploader.cancelPosts(path);
	}
}
