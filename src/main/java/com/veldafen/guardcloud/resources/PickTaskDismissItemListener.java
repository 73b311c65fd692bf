/*
 * List-dialog item listener that closes the popup for any position chosen. No activity state
 * changes, so every item simply closes the list.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class PickTaskDismissItemListener implements ItemSelectListener {
    final PickTaskDetailActivity activity;
    final ListDialog popup;

    PickTaskDismissItemListener(PickTaskDetailActivity activity, ListDialog popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
    }
}
