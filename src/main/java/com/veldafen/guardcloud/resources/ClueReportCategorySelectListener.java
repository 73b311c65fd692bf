/*
 * Handles a pick of a main clue category. It shows and stores the category's name and key, clears
 * any sub and child category already chosen, then opens the sub-category dialog with the same item
 * list.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ClueReportCategorySelectListener implements ItemSelectListener {

	final ClueDisposeDetailActivity activity;
	final ListDialog dialog;
	final String[] options;
	final List      items;
	final Context   context;

	ClueReportCategorySelectListener(ClueDisposeDetailActivity activity, ListDialog dialog, String[] options, List items, Context context) {
		this.activity = activity;
		this.dialog = dialog;
		this.options = options;
		this.items = items;
		this.context = context;
	}

	@Override
	public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		activity.clueTypeText.setText(options[position]);
		activity.mainCategoryName = options[position];
		// options and items share positions, so the key of the wrapper at the chosen position
		// becomes the main category code.
		activity.mainCategoryCode = ((CLueReportCategoryWrapper) items.get(position)).getKey();
		// The lower levels are cleared before the next dialog opens. This way a sub or child
		// category picked under the previous main category cannot stay attached to the new one.
		activity.subCategoryCode = "";
		activity.subCategoryName = "";
		activity.childCategoryName = "";
		activity.childCategoryCode = "";
		activity.clueSubTypeText.setText("");
		activity.clueChildTypeText.setText("");
		activity.showSubCategoryDialog(context, items);
	}
}
