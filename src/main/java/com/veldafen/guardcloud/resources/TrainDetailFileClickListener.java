/*
 * Click handler bound to one attached file that asks the training detail activity to play audio
 * for that file's id.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.FileModel;

class TrainDetailFileClickListener implements View.OnClickListener {

	final TrainDetailActivity activity;

	final FileModel file;

	TrainDetailFileClickListener(TrainDetailActivity activity, FileModel file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick(View view) {
		activity.playAudio(file.getFileId());
	}
}
