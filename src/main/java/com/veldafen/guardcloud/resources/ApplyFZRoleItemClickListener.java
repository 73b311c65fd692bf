/*
 * Routes a pick from one shared list dialog to one of five form fields of ApplyFZRoleActivity,
 * chosen by the id of the layout that opened the dialog. For the matched field it stores the shown
 * label in the Code field and the entry's config value in the Choice field, then writes the label
 * into the matching input.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ApplyFZRoleItemClickListener implements ItemSelectListener {

	final ApplyFZRoleActivity activity;
	final ListDialog dialog;
	/**
	 * Picks the target field; an id matching none of the five layouts only dismisses the dialog
	 * and changes nothing.
	 */
	final int viewId;
	final String[] names;
	/**
	 * Indexed by the same position as names, so both must come from one source in the same order.
	 */
	final List list;

	ApplyFZRoleItemClickListener(ApplyFZRoleActivity activity,
			ListDialog dialog, int viewId, String[] names, List list) {
		this.activity = activity;
		this.dialog = dialog;
		this.viewId = viewId;
		this.names = names;
		this.list = list;
	}

	@Override
	public void onItemSelect(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		if (viewId == R.id.whcd_layout) {
			// The Code field gets the display label and the Choice field the config value; picking
			// position 2 stores names[2] here and list.get(2).getCfgValue() below.
			activity.educationCode = names[position];
			activity.educationChoice = ((ConstantBean) list.get(position))
					.getCfgValue();
			activity.educationInput.setText(activity.educationCode);
		} else if (viewId == R.id.zzmm_layout) {
			activity.politicsCode = names[position];
			activity.politicsChoice = ((ConstantBean) list.get(position))
					.getCfgValue();
			activity.politicsInput.setText(activity.politicsCode);
		} else if (viewId == R.id.zy_layout) {
			activity.occupationCode = names[position];
			activity.occupationChoice = ((ConstantBean) list.get(position))
					.getCfgValue();
			activity.occupationInput.setText(activity.occupationCode);
		} else if (viewId == R.id.yxjjd_layout) {
			activity.trafficCode = names[position];
			activity.trafficChoice = ((ConstantBean) list.get(position))
					.getCfgValue();
			activity.trafficPoliceInput.setText(activity.trafficCode);
		} else if (viewId == R.id.mingzu_layout) {
			activity.nationCode = names[position];
			activity.nationChoice = ((ConstantBean) list.get(position))
					.getCfgValue();
			activity.nationInput.setText(activity.nationCode);
		}
	}
}
