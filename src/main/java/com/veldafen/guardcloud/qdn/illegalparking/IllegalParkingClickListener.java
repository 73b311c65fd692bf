/*
 * Click handler whose fixed action code picks the activity call: 2 calls actionOpenGps, 7 calls
 * openNetwork, and any other code does nothing.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

class IllegalParkingClickListener implements View.OnClickListener
{

	final IllegalParkingActivity activity;
	final int action;

	IllegalParkingClickListener(final IllegalParkingActivity activity, final int action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v)
	{
		if(action == 2)
		{
			activity.actionOpenGps();
		} else
		if(action == 7)
			activity.openNetwork();
	}
}
