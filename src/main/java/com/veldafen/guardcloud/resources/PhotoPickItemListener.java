/*
 * Handles the attachment source dialog on the publish-task screen. After dismissing it, item 0
 * starts photo capture, item 1 opens a media picker and item 2 starts video recording. Each uses
 * its own request code, 31, 32 or 33, so the results can be told apart.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

/**
 * Takes a photo, picks a file or records a video as an attachment.
 */
class PhotoPickItemListener implements ItemSelectListener {

    final WJRPublishTaskActivity activity;

    final ListDialog dialog;

    final Context context;

    PhotoPickItemListener(WJRPublishTaskActivity activity, ListDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dialog.dismiss();
        if (i == 0) {
            // The target path is stored on the activity before capture starts; the millisecond
            // timestamp gives each capture its own file name.
            activity.pendingPhotoPath = StringUtils.getFilePath(
                    StringUtils.FileType.IMAGE,
                    "publishTaskAttach_" + System.currentTimeMillis() + ".jpg");
            MediaPicker.capturePhoto(context, activity.pendingPhotoPath, 31);
        } else if (i == 1) {
            MediaPicker.pickMedia(context, 32);
        } else if (i == 2) {
            MediaPicker.recordVideo(context, 33);
        }
    }

}
