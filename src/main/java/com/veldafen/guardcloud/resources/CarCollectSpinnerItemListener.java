/*
 * Applies a car colour chosen in a list dialog: the text view and the activity's carColor field
 * both take items[position].
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class CarCollectSpinnerItemListener implements ItemSelectListener {

	final CarCollectActivity activity;
	final ListDialog dialog;
	final String[] items;
	
	CarCollectSpinnerItemListener(CarCollectActivity activity, ListDialog dialog, String[] items) {
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// The position indexes items directly, so the dialog's list must match this array, or an
		// out-of-range index throws.
		activity.carColorText.setText(items[position]);
		activity.carColor = items[position];
	}
	
}
