/*
 * Click listener for the leave-house view of a tab-0 row; it calls onChildClick with type 9,
 * R.id.leave_house and the row's bean, so the tenant id reaches initCursor.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalHouseTenantBean;

class TenantLeaveClickListener implements View.OnClickListener {
    final RoomDetailTenantAdapterListener this$1;
    final RentalHouseTenantBean val$bean;

    TenantLeaveClickListener(RoomDetailTenantAdapterListener this$1, RentalHouseTenantBean rentalHouseTenantBean) {
        this.this$1 = this$1;
        val$bean = rentalHouseTenantBean;
    }

    @Override
    public void onClick(View v) {
        this.this$1.onChildClick(9, R.id.leave_house, val$bean);
    }
}
