/*
 * Item handler for a list dialog on the modify police station screen; it closes the dialog and,
 * for the czdpcs_layout picker, stores and shows the chosen name and key.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ModifyPoliceStationBranchSelectListener implements ItemSelectListener {

	final ModifyPoliceStation station;
	/**
	 * names and items are parallel, so the same index gives the shown text and the PoliceKeyValue
	 * behind it.
	 */
	final List items;
	final String[] names;
	final ListDialog dialog;
	final int position;

	ModifyPoliceStationBranchSelectListener(ModifyPoliceStation station, ListDialog dialog, int position,
			String[] names, @SuppressWarnings("rawtypes") List items) {
		this.station = station;
		this.dialog = dialog;
		this.position = position;
		this.names = names;
		this.items = items;
	}

	@Override
	public void onItemSelect(AdapterView<?> arg0, View arg1, int index, long arg3) {
		dialog.dismiss();

		// Other layouts only dismiss the dialog.
		if (position == R.id.czdpcs_layout) {
			station.police = names[index];
			station.policeCode = ((PoliceKeyValue) items.get(index)).getKey();
			station.policeView.setText(station.police);
		}
	}
}
