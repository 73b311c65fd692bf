/*
 * Handles the sign screen's attachment source dialog: row 0 takes a new photo, row 1 picks one
 * from the gallery, and other rows only close the dialog.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;

class SignAttachPickListener implements ItemSelectListener {
    final ListDialog dialog;
    final Context context;
    final WantSignActivity activity;
    SignAttachPickListener(WantSignActivity activity, ListDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        switch (position) {
            case 0: // 拍照
                // The millisecond timestamp gives each capture a new file name. The path is stored
                // on the activity before the capture starts, under request code 102.
                activity.photoPath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, "signAttach_" + System.currentTimeMillis() + ".jpg");
                MediaPicker.capturePhoto(context, activity.photoPath, 102);
                break;
            case 1: // 图库选图片
                // context must be an Activity here, or the cast fails.
                activity.pickImage((Activity) context);
                break;
        }
    }
}
