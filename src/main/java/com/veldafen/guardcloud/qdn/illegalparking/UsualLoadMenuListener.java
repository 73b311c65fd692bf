/*
 * Handles the saved-road popup menu, where only item 0 does anything: it enters multi-select mode
 * when rows exist, and otherwise shows a no-data toast.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.PopupMenu;

class UsualLoadMenuListener implements PopupMenu.PopupItemClickListener
{

	final UsualLoadActivity activity;

	UsualLoadMenuListener(final UsualLoadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position)
	{
		if(position == 0)
		if(null != activity.globalData)
		{
			if(!activity.globalData.isEmpty())
			{
				activity.toggleMenu(false);
				// toggleMenu(false) does not redraw the rows, so the adapter is notified here to
				// show the checkboxes.
				activity.adapater1.notifyDataSetChanged();
			}else
				activity.showToast(R.string.nodata);
		}else
			activity.showToast(R.string.nodata);
	}
}
