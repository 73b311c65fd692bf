/*
 * Selection handler for a list dialog on the task record screen that only dismisses the dialog;
 * the chosen position and id are ignored and no activity state changes.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class TaskRecordItemDismissListener implements ItemSelectListener {

    final TaskRecordListActivity activity;
    final ListDialog dialog;

    TaskRecordItemDismissListener(TaskRecordListActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
    }

}
