/*
 * Row click handler that passes the row's RentalHouseSubBean to the search activity's
 * onRentalHouseClick.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RentalHouseSubBean;

/**
 * item点击事件
 */
class PoliceLoadSearchItemClickListener implements View.OnClickListener {
    final PoliceLoadSearchActivity.RentalHouseAdapter holder;
    final RentalHouseSubBean bean;

    PoliceLoadSearchItemClickListener(PoliceLoadSearchActivity.RentalHouseAdapter holder, RentalHouseSubBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    /**
     * The adapter's context is cast to PoliceLoadSearchActivity, so the adapter must be built with
     * that activity as its context.
     */
    @Override
    public void onClick(View view) {
        ((PoliceLoadSearchActivity) holder.context).onRentalHouseClick(bean);
    }
}
