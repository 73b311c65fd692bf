/*
 * Passes a road picked in MapActivity's list dialog on to that activity, in the same way
 * UsualLoadActivity's dialog listener does.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;

import java.util.List;

class MapLoadItemClickListener implements ItemSelectListener
{

	final MapActivity activity;
	final boolean isMainLoad;
	final List lst;

	MapLoadItemClickListener(final MapActivity activity, final boolean flag, final List l)
	{
		this.activity = activity;
		isMainLoad = flag;
		lst = l;
	}

	@Override
	public void onItemSelect(AdapterView<?> parent, View view, int position, long id)
	{
		// The activity's own dialog is closed before the choice is applied, and calcLoadDialoging
		// is reset to false afterwards.
		activity.dialog.dismiss();
		activity.onLoadItemClick(position, isMainLoad, (String) lst.get(position));
		activity.calcLoadDialoging = false;
	}
}
