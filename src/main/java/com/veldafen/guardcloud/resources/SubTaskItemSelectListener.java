/*
 * Applies a choice from a list dialog on the sub-task status screen: the selected string becomes
 * the activity's execStatus and is shown in its text view.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class SubTaskItemSelectListener implements ItemSelectListener {

    final SubTaskStatusDetailActivity activity;
    final ListDialog dialog;
    final String items[];

    SubTaskItemSelectListener(SubTaskStatusDetailActivity activity, ListDialog dialog,
            String items[]) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // position indexes items directly, so items must match the dialog's list in order and
        // length.
        activity.execStatus = items[position];
        activity.execStatusText.setText(activity.execStatus);
    }
}
