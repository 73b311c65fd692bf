/*
 * Click handler for one unit cell in a floor grid of the rental detail screen.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalManageDetail;

/**
 * Passes the clicked unit to openUnitDetail on the outer activity.
 */
class RentalManagerUnitClickListener implements View.OnClickListener {
    final RentalManagerDetailActivity.LandUnitAdapter this$2;
    final RentalManageDetail.LandUnti val$unit;

    RentalManagerUnitClickListener(RentalManagerDetailActivity.LandUnitAdapter this$2, RentalManageDetail.LandUnti unit) {
        this.this$2 = this$2;
        val$unit = unit;
    }

    /**
     * The activity is found by casting the clicked view's context, so the grid must be hosted by
     * RentalManagerDetailActivity.
     */
    @Override
    public void onClick(View v) {
        ((RentalManagerDetailActivity) v.getContext()).openUnitDetail(val$unit);
    }
}
