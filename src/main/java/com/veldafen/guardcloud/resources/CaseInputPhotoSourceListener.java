/*
 * Handles the attachment-source choice for CaseInputActivity; the list dialog is dismissed before
 * any picker opens.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CaseInputPhotoSourceListener implements ItemSelectListener {
	
	final CaseInputActivity activity;
	final ListDialog dialog;
	final Context context;
	
	CaseInputPhotoSourceListener(CaseInputActivity activity, ListDialog dialog, Context context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// 0 takes a photo (request 1), 1 picks from the gallery (request 2), and 2 picks a
		// file.
		switch (position) {
		case 0:
			// The camera target path is saved on the activity first so it outlives the camera
			// launch; names differ by millisecond timestamp, as case_input_<millis>.jpg.
			activity.cameraFilePath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "case_input_" + System.currentTimeMillis() + ".jpg");
			MediaPicker.takePhoto(context, activity.cameraFilePath, 1);
			break;
		case 1:
			MediaPicker.pickImage(context, 2);
			break;
		case 2:
			// File picking goes through the activity itself rather than MediaPicker.
			activity.openFilePicker();
			break;
		default:
			break;
		}
	}
	
}
