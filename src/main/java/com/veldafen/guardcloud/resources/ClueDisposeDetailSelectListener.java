/*
 * Handles a pick in the dispose-result list dialog. It closes the dialog, stores the chosen label
 * and its config value on the activity, and resets the three-level clue category selection.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ClueDisposeDetailSelectListener implements ItemSelectListener {

	final ClueDisposeDetailActivity activity;
	final ListDialog dialog;
	final String[] options;
	final List          items;

	ClueDisposeDetailSelectListener(ClueDisposeDetailActivity activity, ListDialog dialog, String[] options, List items) {
		this.activity = activity;
		this.dialog = dialog;
		this.options = options;
		this.items = items;
	}

	@Override
	public void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// options and items are parallel lists, so the same position gives both the label that is
		// shown and the bean whose config value is stored.
		activity.pendingPath = options[position];
		activity.dealType = ((ConstantBean) items.get(position)).getCfgValue();
		activity.disposeResultText.setText(activity.pendingPath);
		// Only the config value check_valid_deal shows the top-level clue type row and its
		// divider. Any other value hides them.
		boolean validDeal = activity.dealType.equals("check_valid_deal");
		activity.clueTypeLayout.setVisibility(validDeal ? View.VISIBLE : View.GONE);
		activity.divideClueType.setVisibility(validDeal ? View.VISIBLE : View.GONE);
		// The sub and child rows are hidden whatever the choice, and every category code, name and
		// text below is cleared. This keeps a category chosen under the previous result from
		// carrying over to the new one.
		activity.clueSubTypeLayout.setVisibility(View.GONE);
		activity.divideClueSubType.setVisibility(View.GONE);
		activity.clueChildTypeLayout.setVisibility(View.GONE);
		activity.divideClueChildType.setVisibility(View.GONE);
		activity.subCategoryCode = "";
		activity.subCategoryName = "";
		activity.childCategoryName = "";
		activity.childCategoryCode = "";
		activity.mainCategoryCode = "";
		activity.mainCategoryName = "";
		activity.clueTypeText.setText("");
		activity.clueSubTypeText.setText("");
		activity.clueChildTypeText.setText("");
	}
}
