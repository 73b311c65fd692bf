/*
 * A Runnable posted by scheduleCheck that shows the upload prompt when uploadPrompt is set, and
 * otherwise uploads at once.
 */
package com.veldafen.logic;

class DumpCheckTask implements Runnable {
	final DumpUploader owner;
	DumpCheckTask(DumpUploader owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.uploadPrompt)
			owner.showUploadDialog();
		else
			owner.checkAndUpload();
	}
}
