/*
 * Handles the photo-source choice for CarCollectActivity: the list dialog is dismissed first, then
 * position 0 starts the camera, position 1 opens the gallery picker, and other positions do
 * nothing.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CarCollectPhotoSourceListener implements ItemSelectListener {
	
	final CarCollectActivity activity;
	final ListDialog dialog;
	final Context context;
	
	CarCollectPhotoSourceListener(CarCollectActivity activity, ListDialog dialog, Context context) {
		this.activity = activity;
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		switch (position) {
		case 0:
			// The target path is stored on the activity before the camera starts, so the activity
			// holds the file the camera writes; names differ by millisecond timestamp, as
			// carCollect<millis>.jpg.
			activity.illegalPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE,
					"carCollect" + System.currentTimeMillis() + ".jpg");
			MediaPicker.takePhoto(context, activity.illegalPhotoPath, 103);
			break;
		case 1:
			// The context is cast to Activity here, so it must be one or the cast throws.
			activity.pickImageFromGallery((Activity) context);
			break;
		default:
			break;
		}
	}
	
}
