/*
 * Confirm-click handler for the area picker on the role application screen. It logs the picked
 * area; when the picker was opened from jg_layout, it stores the area in nativePlaceCode and shows
 * it in the input, then closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.AreaPickerPopup;

/**
 * Takes over the picked area as native place.
 */
class LocationPickClickListener implements View.OnClickListener {

    final ApplyFZRoleActivity activity;

    final AreaPickerPopup dialog;

    final int viewId;

    LocationPickClickListener(ApplyFZRoleActivity activity, AreaPickerPopup dialog, int viewId) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewId = viewId;

    }

    @Override
    public void onClick(View v) {
        StringUtils.logInfo("BaseActivity", " the pick location == " + dialog.getSelectedArea());
        // Other view ids only close the popup.
        if (viewId == R.id.jg_layout) {
            activity.nativePlaceCode = dialog.getSelectedArea();
            activity.nativePlaceInput.setText(activity.nativePlaceCode);
        }
        dialog.dismiss();
    }

}
