package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalManageDetail;

/**
 * Passes the clicked unit to access$3800 on the outer activity.
 */
class RentalManagerUnitClickListener implements View.OnClickListener {
    final RentalManagerDetailActivity.LandUnitAdapter this$2;
    final RentalManageDetail.LandUnti val$unit;

    RentalManagerUnitClickListener(RentalManagerDetailActivity.LandUnitAdapter this$2, RentalManageDetail.LandUnti unit) {
        this.this$2 = this$2;
        val$unit = unit;
    }

    @Override
    public void onClick(View v) {
        // The unit is captured at bind time, so the click acts on that grid cell.
        RentalManagerDetailActivity.access$3800(this.this$2.this$0, val$unit);
    }
}
