/*
 * Applies the chosen collection method. It shows the label from items, swaps the hint text, sets
 * the photo side and toggles between the live-face and plain-face photo views.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PersonnelDetectMethodListener implements ItemSelectListener {
    final PersonnelCollectActivity activity;
    final ListDialog popup;
    final String[] items;

    PersonnelDetectMethodListener(PersonnelCollectActivity activity, ListDialog popup, String[] items) {
        this.activity = activity;
        this.popup = popup;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        // items must line up with the popup's list by position, because the index picks the label.
        activity.collectMethodText.setText(items[position]);
        activity.switchMethodToast.setText(position == 0 ? activity.getString(R.string.personal_live_detect_method) : activity.getString(R.string.personal_photo_method_toast));
        // Position 0 maps to side 0, and every other position maps to side 1.
        activity.setPhotoSide(position == 0 ? 0 : 1);
        if (position == 0) {
            activity.liveFacePhotoView.setVisibility(View.VISIBLE);
            activity.facePhotoView.setVisibility(View.GONE);
        } else if (position == 1) {
            activity.liveFacePhotoView.setVisibility(View.GONE);
            activity.facePhotoView.setVisibility(View.VISIBLE);
        }
    }
}
