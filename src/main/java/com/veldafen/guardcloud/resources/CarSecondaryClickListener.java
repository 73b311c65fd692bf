/*
 * Click handler that calls onChildClick with first argument 1, the clicked view id and the stored
 * tag. It differs from CarOptionClickListener only in that 1.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class CarSecondaryClickListener implements View.OnClickListener {
    final CarCollectActivity activity;
    final Object tag;

    CarSecondaryClickListener(CarCollectActivity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        activity.onChildClick(1, v.getId(), tag);
    }
}
