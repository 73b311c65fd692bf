/*
 * Handles the camera-or-album list for the three register photo slots. Position 0 makes a new
 * timestamped file path, keeps it in activity.tempPhotoPath and calls pickImage with a request
 * code tied to the slot. Position 1 opens the album for the same slot, and any other position only
 * closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PhotoRegisterImageChooserListener implements ItemSelectListener {
    final PhotoRegisterActivity activity;
    final ListDialog popup;
    final int fieldId;
    final Context context;

    PhotoRegisterImageChooserListener(PhotoRegisterActivity activity, ListDialog popup, int fieldId, Context context) {
        this.activity = activity;
        this.popup = popup;
        this.fieldId = fieldId;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        switch (position) {
            case 0:
                // Slot to request code: real_img_one uses 100, real_img_two uses 101 and
                // real_img_three uses 102. A fieldId outside these three starts nothing.
                if (fieldId == R.id.real_img_one) {
                    activity.tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_" + System.currentTimeMillis() + ".jpg");
                    activity.pickImage(activity.tempPhotoPath, 100, R.id.real_img_one);
                } else if (fieldId == R.id.real_img_two) {
                    activity.tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_" + System.currentTimeMillis() + ".jpg");
                    activity.pickImage(activity.tempPhotoPath, 101, R.id.real_img_two);
                } else if (fieldId == R.id.real_img_three) {
                    activity.tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_" + System.currentTimeMillis() + ".jpg");
                    activity.pickImage(activity.tempPhotoPath, 102, R.id.real_img_three);
                }
                break;
            case 1:
                // The cast requires context to be an Activity. fieldId is passed on unchanged to
                // name the slot.
                activity.pickFromAlbum((Activity) context, fieldId);
                break;
        }
    }
}
