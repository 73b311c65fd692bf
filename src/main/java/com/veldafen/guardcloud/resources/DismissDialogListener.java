/*
 * Item handler for a ListDialog that closes the dialog whichever row is picked; the position, id
 * and stored IllegalReportActivity are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class DismissDialogListener implements ItemSelectListener {

    final IllegalReportActivity activity;
    final ListDialog dialog;

    DismissDialogListener(IllegalReportActivity a_, ListDialog d_) {
        activity = a_;
        dialog = d_;
    }

    @Override
    public void onItemSelect(AdapterView<?> parent, View view, int pos, long id) {
        dialog.dismiss();
    }
}
