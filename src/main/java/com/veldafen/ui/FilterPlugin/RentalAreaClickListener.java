/*
 * Row click handler that stores the adapter, area and position fixed at bind time and passes them
 * to RentalAreaAdapter.onAreaClick whenever the row is tapped.
 */
package com.veldafen.ui.FilterPlugin;

import android.view.View;

import com.veldafen.bean.RentalAreaBean;

class RentalAreaClickListener implements View.OnClickListener {
    final RentalAreaAdapter adapter;
    final RentalAreaBean area;
    final int position;
    RentalAreaClickListener(RentalAreaAdapter adapter, RentalAreaBean area, int position){
        this.adapter = adapter;
        this.area = area;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.onAreaClick(area,position);
    }
}
