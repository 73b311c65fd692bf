/*
 * Handles a pick from the third-level report category list, storing the chosen name as
 * childCategoryValue and label text and the matching key as childCategoryKey. items[position] and
 * list.get(position) must refer to the same entry; upper levels are not touched.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class SubCategoryItemClickListener implements ItemSelectListener {
	final IllegalReportActivity activity;
	final ListDialog dialog;
	final String[] items;
	final List list;

	SubCategoryItemClickListener(IllegalReportActivity activity, ListDialog dialog, String[] items, List list) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
		this.list = list;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// 显示
		activity.childTypeText.setText(items[position]);
		activity.childCategoryValue = items[position];
		activity.childCategoryKey = ((CLueReportCategoryWrapper)list.get(position)).getKey();
	}
}
