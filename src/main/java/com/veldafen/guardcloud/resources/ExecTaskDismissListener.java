/*
 * List-dialog item handler for ExecTaskActivity. Any selected row, whatever its position or id,
 * just dismisses the ListDialog without changing the activity's state.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class ExecTaskDismissListener implements ItemSelectListener {

    final ExecTaskActivity activity;
    final ListDialog callback;

    ExecTaskDismissListener(ExecTaskActivity execTaskActivity, ListDialog listDialog) {
        activity = execTaskActivity;
        callback = listDialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        callback.dismiss();
    }
}
