/*
 * Handles a choice in the per-record menu of CacheRecordActivity. The dialog is dismissed before
 * any action runs. Position 0 opens the record's detail, position 1 deletes the record and then
 * reloads the list with false, and any other position only closes the menu.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CacheItemMenuListener implements ItemSelectListener {
    final CacheRecordActivity activity;
    final ListDialog dialog;
    final CollectReportBean report;

    CacheItemMenuListener(CacheRecordActivity activity, ListDialog dialog,
            CollectReportBean report) {
        this.activity = activity;
        this.dialog = dialog;
        this.report = report;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        switch (position) {
        case 0:
            activity.openRecordDetail(report);
            break;
        case 1:
            activity.deleteRecord(report);
            activity.loadRecords(false);
            break;
        default:
            break;
        }
    }

}
