/*
 * Confirm handler for the area picker popup on the register form: it copies the popup's selected
 * area text into the area or native place field named by viewId, then closes the popup.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.dialog.AreaPickerPopup;
import com.veldafen.util.StringUtils;

class NativePlaceSelectListener implements View.OnClickListener {
    final AreaPickerPopup dialog;
    final int viewId;
    final WriteRegisterInfoActivity activity;
    NativePlaceSelectListener(WriteRegisterInfoActivity activity, AreaPickerPopup dialog, int viewId) {
        this.activity = activity;
        this.dialog = dialog;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View v) {
        StringUtils.log(BaseActivity.class.getSimpleName(), " the pick location == "+dialog.getSelectedArea());
        switch (viewId){
            case  R.id.szdq_layout:
                // Only the name is set here. Unlike the list-dialog path, areaCode and the chosen
                // police station are left as they were.
                activity.areaName=dialog.getSelectedArea();
                activity.areaText.setText(activity.areaName);
                break;
            case R.id.jg_layout:
                activity.nativePlace=dialog.getSelectedArea();
                activity.nativePlaceText.setText(activity.nativePlace);
                break;
        }
        dialog.dismiss();
    }
}
