/*
 * Pull listener for the list: refresh resets pageNo to 1 before loading, while load more passes
 * pageNo unchanged.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView.XListViewListener;

class SelectKeshiPullListener implements XListViewListener {
    final SelectKeshiActivity this$0;

    SelectKeshiPullListener(SelectKeshiActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh() {
        this.this$0.pageNo = 1;
        this.this$0.loadPage(this.this$0.pageNo, false);
    }

    @Override
    public void onLoadMore() {
        this.this$0.loadPage(this.this$0.pageNo, false);
    }
}
