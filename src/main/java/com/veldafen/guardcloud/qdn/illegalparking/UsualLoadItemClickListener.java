/*
 * Handles a tap on one saved-road row: in normal mode it returns that road as the activity's
 * result, and in multi-select mode it flips the row's selection.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;
import android.widget.CheckBox;

class UsualLoadItemClickListener implements View.OnClickListener
{

	final UsualLoadActivity.UsualLoadAdapter adapter;
	final UsualLoad load;
	final CheckBox checkbox;
	final int position;

	UsualLoadItemClickListener(final UsualLoadActivity.UsualLoadAdapter adapter, final UsualLoad load,
			final CheckBox checkbox, final int position)
	{
		this.adapter = adapter;
		this.load = load;
		this.checkbox = checkbox;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		if(adapter.activity.selectMode == UsualLoadActivity.SelectMode.NORMAL)
		{
			adapter.activity.onItemClick(load);
		} else
		{
			// The checkbox is set to the negated state before the model flips, so both agree; the
			// title count is then recomputed.
			checkbox.setChecked(!load.isSelected());
			load.setIsSelected(!load.isSelected());
			adapter.activity.globalData.set(position, load);
			if(null != adapter.activity.globalData)
				adapter.activity.adapater1.notifyDataSetChanged();
			adapter.activity.updateBtnTitle();
		}
	}
}
