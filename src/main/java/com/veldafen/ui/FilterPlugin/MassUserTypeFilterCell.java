/*
 * Mass-user type filter cell over OnlineUser items: a click hands the stored filterData to the
 * filter behavior instead of opening it directly, and the chosen user relabels the cell and is
 * reported under CALLBACK_MASS_USER_TYPE.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.resources.R;

public class MassUserTypeFilterCell extends FilterCell<OnlineUser> {

	public static final String TAG = MassUserTypeFilterCell.class.getSimpleName();
	
	public MassUserTypeFilterCell(Context context) {
		super(context);
		
	}
	
	public MassUserTypeFilterCell(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}

	@Override
	public void onCellClicked() {
		loadFilterData(filterData);
	}
	
	@Override
	public void applyFilterResult(OnlineUser... results) {
		if(results == null){
			setFilterName(getResources().getString(R.string.mass_user_type));
		}else{
			
			if(results.length != 1){
				throw new IllegalStateException("Task status filter result length must be == 1");
			}
			
			// An item with id 0 shows the mass_user_type label instead of its name, yet is still
			// forwarded.
			String name = results[0].getId() == 0 ? 
					getResources().getString(R.string.mass_user_type) : results[0].getName();
			setFilterName(name);
			
			if(filterResultListener != null){
				filterResultListener.onResult(FilterView.CALLBACK_MASS_USER_TYPE, results);				
			}
		}
	}

	

}
