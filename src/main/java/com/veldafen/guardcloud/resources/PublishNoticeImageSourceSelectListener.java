/*
 * Handles the media source picked from a ListDialog on the notice form. Position 0 starts photo
 * capture into a new file path kept in photoPath, and position 1 starts video recording; any other
 * position only closes the dialog.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PublishNoticeImageSourceSelectListener implements ItemSelectListener {
    final Context context;
    final ListDialog dialog;
    final PublishNoticeActivity activity;

    PublishNoticeImageSourceSelectListener(PublishNoticeActivity activity, ListDialog dialog,
                                           Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dialog.dismiss();
        switch (position) {
            case 0:
                // The file name carries the current time in milliseconds; a time of 123 gives
                // publishNotice_123.jpg. The path is kept on the activity, so it outlives this
                // listener.
                activity.photoPath = StringUtils
                        .buildFilePath(StringUtils.FileType.IMAGE, "publishNotice_" +
                                System.currentTimeMillis() + ".jpg");
                MediaPicker.capturePhoto(context, activity.photoPath, 1);
                break;
            case 1:
                MediaPicker.recordVideo(context, 3);
                break;
        }
    }
}
