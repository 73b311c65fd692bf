/*
 * Notice type filter cell: a click passes the stored filterData to the filter behavior, and the
 * single chosen TaskCategoryBean relabels the cell and is reported under CALLBACK_NOTICE_TYPE.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;

public class NoticeTypeFilterCell extends FilterCell<TaskCategoryBean> {

	public static final String TAG = NoticeTypeFilterCell.class.getSimpleName();
	
	public NoticeTypeFilterCell(Context context) {
		super(context);
		
	}

	public NoticeTypeFilterCell(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}

	@Override
	public void onCellClicked() {
		loadFilterData(filterData);
	}
	
	@Override
	public void applyFilterResult(TaskCategoryBean... results){
		if(results == null){
			setFilterName(getResources().getString(R.string.notice_type));
		}else{
			
			// Exactly one item is required once results are non-null; more or fewer throws
			// IllegalStateException, while null only restores the notice_type label.
			if(results.length != 1){
				throw new IllegalStateException("Task status filter result length must be == 1");
			}
			
			String name = results[0].getCode().equals("all") ? 
					getResources().getString(R.string.notice_type) : results[0].getName();
			setFilterName(name);
			
			if(filterResultListener != null){
				filterResultListener.onResult(FilterView.CALLBACK_NOTICE_TYPE, results);				
			}
		}
	}


}
