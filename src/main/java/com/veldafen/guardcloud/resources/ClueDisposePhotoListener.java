/*
 * Handles a choice in the media list dialog. It dismisses the dialog first, then acts on the
 * position: 0 takes a photo into a new file, 1 records video, 2 picks an image and 3 picks a
 * video, each call with its own request code from 100 to 103. Any other position only dismisses.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class ClueDisposePhotoListener implements ItemSelectListener {
    final ClueDisposeDetailActivity activity;
    final ListDialog dialog;
    final Context context;

    ClueDisposePhotoListener(ClueDisposeDetailActivity activity, ListDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        switch (position) {
            case 0:
                // The path is stored in activity.tempImagePath, where it outlives this listener;
                // the millisecond timestamp gives each capture its own name, of the form
                // clue_dispose_<millis>.jpg.
                activity.tempImagePath = StringUtils.createFilePath(StringUtils.FileType.IMAGE,
                        "clue_dispose_" + System.currentTimeMillis() + ".jpg");
                MediaPicker.capturePhoto(context, activity.tempImagePath, 100);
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
