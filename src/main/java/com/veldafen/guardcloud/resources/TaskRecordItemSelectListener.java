/*
 * Selection handler for a list dialog on the task record screen that just dismisses the dialog,
 * whatever item was chosen.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class TaskRecordItemSelectListener implements ItemSelectListener {

    final TaskRecordListActivity activity;
    final ListDialog dialog;

    TaskRecordItemSelectListener(TaskRecordListActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
    }

}
