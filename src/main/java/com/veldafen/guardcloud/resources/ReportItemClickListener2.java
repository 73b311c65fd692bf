/*
 * Item click handler for IllegalReportList that maps a tapped row to its report and opens
 * IllegalReportDetailActivity for that report's id, with the fixed value 1.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.IllegalReportBean;
import com.veldafen.util.StringUtils;

class ReportItemClickListener2 implements AdapterView.OnItemClickListener {

    final IllegalReportList list;

    ReportItemClickListener2(IllegalReportList l_) {
        list = l_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        StringUtils.logInfo("BaseActivity", "position = " + position);
        // the list has a header row
        --position;
        // After the shift, row 0 becomes -1 and is ignored, as is any position at or past
        // reports.size(). For example, tapping row 3 opens reports.get(2).
        if(position >= 0 && position < list.reports.size()) {
            IllegalReportDetailActivity.start25(list,
                                              ((IllegalReportBean) list.reports.get(position)).getId(),
                                              1);
        }
    }
}
