/*
 * Routes the illegal-parking popup menu: both items can show the cached list, but item 0 opens the
 * police record list instead when comeFrom is 1 or 2.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

import com.veldafen.guardcloud.resources.PoliceIlleagalParkRecordListActivity;
import com.veldafen.ui.PopupMenu;

class IllegalParkingMenuListener implements PopupMenu.PopupItemClickListener
{

	final IllegalParkingActivity activity;

	IllegalParkingMenuListener(final IllegalParkingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position)
	{
		// Positions other than 0 and 1 are ignored.
		switch(position){
		case 0:
			if(activity.comeFrom == 1 || activity.comeFrom == 2)
			{
				PoliceIlleagalParkRecordListActivity.start(activity);
			}else
				activity.showCacheList();
			break;
		case 1:
			activity.showCacheList();
			break;
		}
	}
}
