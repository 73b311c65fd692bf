/*
 * Mass-user status filter cell: a click opens its filter behavior, and the single chosen
 * TaskCategoryBean relabels the cell and is forwarded under CALLBACK_MASS_USER_STATUS.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;

public class MassUserStatusFilterCell  extends FilterCell<TaskCategoryBean> {

	public static final String TAG = NoticeStatusFilterCell.class.getSimpleName();
	
	public MassUserStatusFilterCell(Context context) {
		super(context);
		
	}
	
	public MassUserStatusFilterCell(Context context, AttributeSet attrs){
		super(context, attrs);		
	}
	

	@Override
	public void onCellClicked() {
		performFilterAction();		
	}
	
	@Override
	public void applyFilterResult(TaskCategoryBean... results){
		if(results == null){
			setFilterName(getResources().getString(R.string.mass_user_status));
		}else{
			
			// Non-null results must hold exactly one item; a null array just restores the
			// mass_user_status label without notifying.
			if(results.length != 1){
				throw new IllegalStateException("Task status filter result length must be == 1");
			}
			
			// Code all shows the default label but is still forwarded.
			String name = results[0].getCode().equals("all") ? 
					getResources().getString(R.string.mass_user_status) : results[0].getName();
			setFilterName(name);
			
			if(filterResultListener != null){
				filterResultListener.onResult(FilterView.CALLBACK_MASS_USER_STATUS, results);				
			}
		}
	}
	
}
