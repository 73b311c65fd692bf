/*
 * Handles the type picker on the add personal effects screen: for effect_type_layout it stores the
 * chosen type's config value, shows its name, and swaps which input rows are visible.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

/**
 * @ClassName: PersonalEffectsTypeSelectListener
 * @Description: 类型列表点击的Listener
 */

class PersonalEffectsTypeSelectListener implements ItemSelectListener {

	final AddPersonalEffectsInfoActivity activity;
	/**
	 * names and items are parallel, so the same index gives the label and its ConstantBean.
	 */
	final List items;
	final String[] names;
	final ListDialog dialog;
	final int position;

	PersonalEffectsTypeSelectListener(AddPersonalEffectsInfoActivity activity, ListDialog dialog, int position, String[] names,
			@SuppressWarnings("rawtypes") List items) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
		this.names = names;
		this.items = items;
	}

	@Override
	public void onItemSelect(AdapterView<?> arg0, View arg1, int index, long arg3) {
		dialog.dismiss();

		if (position == R.id.effect_type_layout) {
			String typeStr = names[index];
			activity.type = ((ConstantBean) items.get(index)).getCfgValue();
			activity.typeText.setText(typeStr);

			// Type value "2" shows the bank card number row and divider and hides the model number
			// ones; any other value does the opposite.
			final boolean bankCardType = activity.type.equals("2");
			activity.modelNumberLayout.setVisibility(bankCardType ? View.GONE : View.VISIBLE);
			activity.modelNumberDivider.setVisibility(bankCardType ? View.GONE : View.VISIBLE);
			activity.bankCardNumberLayout.setVisibility(bankCardType ? View.VISIBLE : View.GONE);
			activity.bankCardNumberDivider.setVisibility(bankCardType ? View.VISIBLE : View.GONE);
		}
	}
}
