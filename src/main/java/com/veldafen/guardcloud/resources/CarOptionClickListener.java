/*
 * Click handler that calls CarCollectActivity.onChildClick with first argument 0, the clicked
 * view's id and the tag given at construction.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CarOptionClickListener implements View.OnClickListener {
    final CarCollectActivity activity;
    final Object tag;

    CarOptionClickListener(CarCollectActivity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(0, v.getId(), tag);
    }
}
