/*
 * Click handler that switches CacheRecordActivity's selection mode and then selects all items,
 * always in that order.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CacheRefreshClickListener implements View.OnClickListener {
    final CacheRecordActivity activity;

    CacheRefreshClickListener(CacheRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelectMode();
        activity.selectAllItems();
    }

}
