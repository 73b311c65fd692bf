/*
 * Acts on a choice in the media source dialog. It closes the dialog, then starts capture or
 * picking with a separate request code for each option, 100 through 103.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class ClueFeedBackPhotoSourceListener implements ItemSelectListener {

	final ClueFeedBackActivity activity;
	final ListDialog dialog;
	final Context       context;

	ClueFeedBackPhotoSourceListener(ClueFeedBackActivity activity, ListDialog dialog, Context context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// Positions 0 to 3 map to taking a photo, recording video, picking an image and picking a
		// video. Any other position only dismisses the dialog.
		switch (position) {
			case 0:
				// The target path is built and stored on the activity before capture starts. The
				// file name embeds the current time in milliseconds, as in
				// clue_dispose_<millis>.jpg.
				activity.photoPath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, "clue_dispose_" + System.currentTimeMillis() + ".jpg");
				MediaPicker.capturePhoto(context, activity.photoPath, 100);
				break;
			case 1:
				MediaPicker.recordVideo(context, 101);
				break;
			case 2:
				MediaPicker.pickImage(context, 102);
				break;
			case 3:
				MediaPicker.pickVideo(context, 103);
				break;
		}

	}
}
