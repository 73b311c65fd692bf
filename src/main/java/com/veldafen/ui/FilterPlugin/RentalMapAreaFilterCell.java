/*
 * Rental area filter cell: a click passes the stored filterData to the filter behavior, and the
 * first chosen RentalAreaBean is shown through rental_map_area_format before all results are
 * forwarded under CALLBACK_RENTAL_MAP.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.RentalAreaBean;
import com.veldafen.guardcloud.resources.R;

public class RentalMapAreaFilterCell extends FilterCell<RentalAreaBean> {

	public static final String TAG = "rental_map_area_cell";
	
	
	public RentalMapAreaFilterCell(Context context) {
		super(context);
		
	}
	
	public RentalMapAreaFilterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void onCellClicked() {
		loadFilterData(filterData);
	}

	@Override
	public void applyFilterResult(RentalAreaBean... results) {
		if(results == null || results.length < 1 || results == null || results.length == 0){
			return;
		}
		
		// The format receives the area name and then its count, so further selected areas affect
		// only what the listener gets.
		String name = String.format(context.getString(R.string.rental_map_area_format), results[0].getArea_name(), results[0].getCount());
		setFilterName(name);
		if(filterResultListener != null){
			filterResultListener.onResult(FilterView.CALLBACK_RENTAL_MAP, results);
			
		}
	}

}
