/*
 * Handles a pick from the top-level report category list, writing the chosen name and key to the
 * report screen and clearing both lower levels. items[position] and list.get(position) must
 * describe the same entry.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class CategoryItemClickListener implements ItemSelectListener {
	final IllegalReportActivity activity;
	final ListDialog dialog;
	final String[] items;
	final List list;

	CategoryItemClickListener(IllegalReportActivity activity, ListDialog dialog, String[] items, List list) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
		this.list = list;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// 显示
		activity.typeText.setText(items[position]);
		activity.mainCategoryValue = items[position];
		activity.mainCategoryKey = ((CLueReportCategoryWrapper)list.get(position)).getKey();
		// 二级目录重置
		activity.subCategoryKey = "";
		activity.subCategoryValue = "";
		// 三级目录重置
		activity.childCategoryValue = "";
		activity.childCategoryKey = "";
		activity.subTypeText.setText("");
		activity.childTypeText.setText("");
	}
}
