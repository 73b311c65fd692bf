/*
 * Handles the area picker on the modify police station screen; for szdq_layout it stores and shows
 * the chosen area, then opens the police picker.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ModifyPoliceStationSpinnerListener implements ItemSelectListener {

	final ModifyPoliceStation station;
	/**
	 * names and items are parallel lists, so one index yields both the shown text and its
	 * ConstantBean.
	 */
	final List items;
	final String[] names;
	final ListDialog dialog;
	final int position;

	ModifyPoliceStationSpinnerListener(ModifyPoliceStation station, ListDialog dialog, int position, String[] names,
			@SuppressWarnings("rawtypes") List items) {
		this.station = station;
		this.dialog = dialog;
		this.position = position;
		this.names = names;
		this.items = items;
	}

	@Override
	public void onItemSelect(AdapterView<?> arg0, View arg1, int index, long arg3) {
		dialog.dismiss();

		if (position == R.id.szdq_layout) {
			station.area = names[index];
			station.areaCode = ((ConstantBean) items.get(index)).getCfgValue();
			station.areaView.setText(station.area);
			// Changing the area clears policeCode and resets the police label before the picker
			// opens again.
			station.policeCode = "";
			station.policeView.setText(R.string.choose_czdpcs);
			station.showPolicePicker();
		}
	}
}
