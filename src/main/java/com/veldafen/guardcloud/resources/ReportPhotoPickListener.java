/*
 * Turns a choice in the report's media dialog into a capture request. Position 0 takes a photo, 1
 * picks existing media and 2 records video, with request codes 1, 2 and 3.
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
 * 上报图片选择
 */
class ReportPhotoPickListener implements ItemSelectListener {
    final ExecTaskReportActivity activity;
    final ListDialog dialog;
    final Context context;

    /**
     * @param dialog  弹出框
     * @param context 上下文
     */
    ReportPhotoPickListener(ExecTaskReportActivity activity, ListDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {//拍照
            // The path is stored on the activity before capturePhoto gets it. The file name is
            // taskReport followed by the current millisecond count, so names only clash within the
            // same millisecond.
            activity.photoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "taskReport" + System.currentTimeMillis() + ".jpg");
            MediaPicker.capturePhoto(activity, activity.photoPath, 1);
        } else if (position == 1) {
            MediaPicker.pickMedia(activity, 2);
        } else if (position == 2) {
            // Video recording receives the passed context, not the activity.
            MediaPicker.recordVideo(context, 3);
        }
    }
}
