/*
 * Resets MapActivity's calcLoadDialoging flag to false whenever the dialog it is attached to is
 * dismissed.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.DialogInterface;

class MapDialogDismissListener implements android.content.DialogInterface.OnDismissListener
{

	final MapActivity activity;

	MapDialogDismissListener(final MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.calcLoadDialoging = false;
	}
}
