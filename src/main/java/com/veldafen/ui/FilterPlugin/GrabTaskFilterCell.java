/*
 * Category filter cell: a click opens its filter behavior, and the chosen TaskCategoryBean path
 * decides the label before being forwarded under CALLBACK_GRAB_TASK.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.guardcloud.resources.R;

public class GrabTaskFilterCell extends FilterCell<TaskCategoryBean> {

	public static final String TAG = GrabTaskFilterCell.class.getSimpleName();
	public GrabTaskFilterCell(Context context) {
		super(context);
	}

	public GrabTaskFilterCell(Context context, AttributeSet attrs){
		super(context, attrs);
		
	}

	@Override
	public void onCellClicked() {
		performFilterAction();
		
	}
	
	@Override
	public void applyFilterResult(TaskCategoryBean... results) {
		// Null or empty results restore the category label without notifying the listener.
		if(results == null){
			setFilterName(getResources().getString(R.string.category_string));
		}else{
			if(results.length == 0){
				setFilterName(getResources().getString(R.string.category_string));
			}else if(results.length == 1){
				// A single result with code all shows the default label, but it is still
				// forwarded.
				String name = results[0].getCode().equals("all") ? 
						getResources().getString(R.string.category_string) : results[0].getName();
				setFilterName(name);
				if(filterResultListener != null){
					filterResultListener.onResult(FilterView.CALLBACK_GRAB_TASK, results);
					
				}
				
			}else{
				/** 选择的详细分类，使用第二个名字 */
				String name = results[1].getName();
				// With two or more results the second item's name is shown, e.g. [parent, child]
				// labels the cell with the child's name; all items are forwarded.
				setFilterName(name);
				if(filterResultListener != null){
					filterResultListener.onResult(FilterView.CALLBACK_GRAB_TASK, results);
				}
			}
		}
		
		
	}


}
