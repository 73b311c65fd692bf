/*
 * Starts a media capture chosen from a list dialog. Position 0 takes a photo, 1 records video and
 * 2 picks existing media, each with its own request code; other positions do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PhotoSourceItemClickListener implements ItemSelectListener {
	final IllegalReportActivity activity;
	final ListDialog dialog;
	final Context context;

	PhotoSourceItemClickListener(IllegalReportActivity activity, ListDialog dialog, Context context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		switch (position) {
			case 0 :
				// The photo path is made unique with the current time in milliseconds, and it is
				// kept in mediaPath as well as passed to the camera call.
				activity.mediaPath = StringUtils.buildPath(StringUtils.FileType.IMAGE, "illegalReport_" + System.currentTimeMillis() + ".jpg");
				MediaPicker.capturePhoto(context, activity.mediaPath, 1);
				break;
				
			case 1 :
				// 录像
				MediaPicker.recordVideo(context, 3);
				break;
				
			case 2 :
				MediaPicker.pickMedia(context, 2);
				break;

			default :
				break;
		}
	}
}
