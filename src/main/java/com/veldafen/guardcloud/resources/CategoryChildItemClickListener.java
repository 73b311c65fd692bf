/*
 * Handles a pick from the second-level report category list. It shows and stores the chosen name
 * and key and clears any third-level choice. It then either opens the third-level picker or hides
 * that row, depending on whether the chosen entry has children. items and list must be parallel,
 * with items[position] naming list.get(position).
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class CategoryChildItemClickListener implements ItemSelectListener {
	final IllegalReportActivity activity;
	final ListDialog dialog;
	final String[] items;
	final List list;
	final Context context;
	final List parentList;

	CategoryChildItemClickListener(IllegalReportActivity activity, ListDialog dialog, String[] items, List list, Context context, List parentList) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
		this.list = list;
		this.context = context;
		this.parentList = parentList;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// 显示
		activity.subTypeText.setText(items[position]);
		activity.subCategoryValue = items[position];
		activity.subCategoryKey = ((CLueReportCategoryWrapper)list.get(position)).getKey();
		// 重置
		activity.childCategoryValue = "";
		activity.childCategoryKey = "";
		activity.childTypeText.setText("");
		
		// 有下级子类别时显示，没有的话不显示
		List<CLueReportCategoryWrapper> childList = ((CLueReportCategoryWrapper)list.get(position)).getChildren();
		if(childList != null && !childList.isEmpty()){
			activity.childTypeLayout.setVisibility(View.VISIBLE);
			activity.showChildCategoryPicker(context, parentList);
			activity.childSelected = true;
		}else{
			activity.childTypeLayout.setVisibility(View.GONE);
			activity.childCategoryKey = "";
			activity.childCategoryValue = "";
			activity.childSelected = false;
		}
	}
}
