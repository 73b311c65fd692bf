/*
 * Row click handler for the rental manager list that opens the detail screen for the row's bean,
 * using the adapter's context and the bean's coll_hire_id.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalManageListBean;

class RentalManagerItemClickListener implements View.OnClickListener {
    final RentalManagerListActivity.RentalListAdapter this$1;
    final RentalManageListBean val$bean;

    RentalManagerItemClickListener(RentalManagerListActivity.RentalListAdapter this$1, RentalManageListBean rentalManageListBean) {
        this.this$1 = this$1;
        val$bean = rentalManageListBean;
    }

    @Override
    public void onClick(View v) {
        // A null bean makes the click do nothing.
        if (val$bean != null) {
            RentalManagerDetailActivity.start(this.this$1.context, val$bean.getColl_hire_id());
        }
    }
}
