/*
 * Ties one feedback record to a row's click, so tapping that row hands the same record object to
 * the list screen's detail display.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.FeedbackListBean;

class FeedbackItemClickListener implements View.OnClickListener {
    final FeedbackRecordList recordList;
    final FeedbackListBean bean;

    FeedbackItemClickListener(FeedbackRecordList recordList, FeedbackListBean bean) {
        this.recordList = recordList;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        recordList.showDetail(bean);
    }
}
