/*
 * Handles a tap on one row of CacheRecordActivity's cached record list. In normal mode,
 * publish-task and illegal-park collect records open an item menu, and every other record opens
 * its detail. In selection mode the tap flips the record's selected flag, stores the record back
 * at its position, builds and attaches a new adapter over the activity's list so the rows redraw,
 * and then recounts the selection.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.AppConstants;

class CacheCheckBoxListener implements View.OnClickListener {
    final CacheRecordActivity.CacheRecordAdapter adapter;
    final CollectReportBean report;
    final CheckBox checkBox;
    final int position;

    CacheCheckBoxListener(CacheRecordActivity.CacheRecordAdapter adapter, CollectReportBean report,
            CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.report = report;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any selectState other than NORMAL is treated as selection mode.
        if (adapter.activity.selectState == CacheRecordActivity.RecordState.NORMAL) {
            // Collect types are compared to enum ordinals, so reordering OperationType changes
            // which records get the menu.
            if (report.getCollect_type() == AppConstants.OperationType.PUBLISH_TASK.ordinal()
                    || report.getCollect_type() == AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal()) {
                adapter.activity.showItemMenu(adapter.context, report);
                return;
            }

            adapter.activity.openRecordDetail(report);

        } else {
            // The checkbox is set from the old flag before the flag flips, so both end up holding
            // the negated value.
            checkBox.setChecked(!report.isSelected());
            report.setSelected(!report.isSelected());
            adapter.activity.records.set(position, report);
            if (adapter.activity.records != null) {
                adapter.activity.adapter = adapter.activity.new CacheRecordAdapter(
                        adapter.context, adapter.activity.records, R.layout.cache_list_item);
                adapter.activity.listView
                        .setAdapter(adapter.activity.adapter);
            }

            adapter.activity.countSelected();
        }
    }

}
