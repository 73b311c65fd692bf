/*
 * Handles a choice in the head-picture list dialog. The dialog closes first; item 0 opens the
 * image picker with request code 5 and item 1 takes a photo with request code 6.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class SettingNickNameDialogListener implements ItemSelectListener {
	final SettingNickName activity;
	final ListDialog dialog;

    SettingNickNameDialogListener(SettingNickName activity, ListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		
		switch (position) {
		case 0:
			MediaPicker.pickImage(activity, 5);
			break;

		case 1:
			// The camera is always given the same head.jpg path in the image directory.
			String fileName = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "head.jpg");
			MediaPicker.capturePhoto(activity, fileName, 6);
			break;

		// Any other position leaves only the closed dialog.
		default:
			break;
		}
	}
}
