/*
 * Handles the attachment chooser list. It closes the popup, then either starts a camera capture
 * into a new timestamped image file or hands off to the activity's image picker.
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

/**
 * 添加附件按钮
 */
class PersonnelAttachChooserListener implements ItemSelectListener {
    final PersonnelCollectActivity activity;
    final ListDialog popup;
    final Context context;

    PersonnelAttachChooserListener(PersonnelCollectActivity activity, ListDialog popup, Context context) {
        this.activity = activity;
        this.popup = popup;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        switch (position) {
            case 0:
                // The path is stored on the activity, not in a local, so the file location
                // outlives this call. The millisecond timestamp gives each capture its own name.
                activity.illegalReportPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "personnelAttach_" + System.currentTimeMillis() + ".jpg");
                MediaPicker.capturePhoto(context, activity.illegalReportPath, 107);
                break;
            case 1:
                // The cast requires context to be an Activity. Positions other than 0 and 1 only
                // close the popup.
                activity.pickImage((Activity) context);
                break;
        }
    }
}
