/*
 * List-dialog item handler for CarCollectActivity that dismisses the dialog on any pick. It
 * ignores the chosen position and does not touch the activity.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CarDismissListener implements ItemSelectListener {
    final CarCollectActivity activity;
    final ListDialog dialog;

    CarDismissListener(CarCollectActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
    }

}
