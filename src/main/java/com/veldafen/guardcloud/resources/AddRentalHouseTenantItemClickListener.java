/*
 * Handles a pick from a list dialog of certificate types for the tenant form. It closes the
 * dialog, stores the picked entry's config value on the activity and shows its label, then shows
 * autoRecButton only for the value "1".
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class AddRentalHouseTenantItemClickListener implements ItemSelectListener {

	final AddRentalHouseTenantActivity activity;
	final ListDialog dialog;
	/**
	 * Read at the same index as names, so the two must be parallel: entry i is a ConstantBean
	 * whose label is names[i].
	 */
	final List list;
	final String[] names;

	AddRentalHouseTenantItemClickListener(
			AddRentalHouseTenantActivity activity, ListDialog dialog,
			List list, String[] names) {
		this.activity = activity;
		this.dialog = dialog;
		this.list = list;
		this.names = names;
	}

	@Override
	public void onItemSelect(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		activity.certificateType = ((ConstantBean) list.get(position)).getCfgValue();
		activity.certificateTypeText.setText(names[position]);
		// Any value other than "1" hides the button with GONE, so it takes no layout space.
		activity.autoRecButton.setVisibility(activity.certificateType.equals("1") ? View.VISIBLE
				: View.GONE);
	}
}
