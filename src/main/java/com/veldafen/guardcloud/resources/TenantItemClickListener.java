/*
 * Click listener for a tab-0 tenant row that forwards to
 * RoomDetailTenantAdapterListener.onChildClick with type 9, R.id.item and the row's bean, which
 * opens the tenant detail.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalHouseTenantBean;

class TenantItemClickListener implements View.OnClickListener {
    final RoomDetailTenantAdapterListener this$1;
    final RentalHouseTenantBean val$bean;

    TenantItemClickListener(RoomDetailTenantAdapterListener this$1, RentalHouseTenantBean rentalHouseTenantBean) {
        this.this$1 = this$1;
        val$bean = rentalHouseTenantBean;
    }

    @Override
    public void onClick(View v) {
        this.this$1.onChildClick(9, R.id.item, val$bean);
    }
}
