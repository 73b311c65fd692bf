/*
 * Online-user filter cell: a click passes the stored filterData to the filter behavior, and the
 * first chosen OnlineUser's name, formatted through online_text_format, becomes the label before
 * all results are forwarded under CALLBACK_ONLINE.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.resources.R;

/**
 * 展示在线用户筛选的cell
 *
 */
public class OnlineFilterCell extends FilterCell<OnlineUser>{

	
	public static final String TAG = "online_cell";
	
	public OnlineFilterCell(Context context) {
		super(context);		
	}
	
	public OnlineFilterCell(Context context, AttributeSet attrs){	
		super(context, attrs);	
	}
	
	@Override
	public void onCellClicked() {
		loadFilterData(filterData);
	}

	@Override
	public void applyFilterResult(OnlineUser... results) {
		// Null or empty results change nothing and notify no one.
		if(results == null || results.length < 1 || results == null || results.length == 0){
			return;
		}
		String name = String.format(context.getString(R.string.online_text_format), results[0].getName());
		setFilterName(name);
		if(filterResultListener != null){
			filterResultListener.onResult(FilterView.CALLBACK_ONLINE, results);
			
		}
	}

}
