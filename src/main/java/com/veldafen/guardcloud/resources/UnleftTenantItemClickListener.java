/*
 * Click listener for a tab-1 tenant row that calls RoomDetailUnleftTenantListener.onChildClick
 * with type 10, R.id.item and the bean, which opens that tenant's detail by id.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalHouseTenantBean;

class UnleftTenantItemClickListener implements View.OnClickListener {
    final RoomDetailUnleftTenantListener this$1;
    final RentalHouseTenantBean val$bean;

    UnleftTenantItemClickListener(RoomDetailUnleftTenantListener this$1, RentalHouseTenantBean rentalHouseTenantBean) {
        this.this$1 = this$1;
        val$bean = rentalHouseTenantBean;
    }

    @Override
    public void onClick(View v) {
        this.this$1.onChildClick(10, R.id.item, val$bean);
    }
}
