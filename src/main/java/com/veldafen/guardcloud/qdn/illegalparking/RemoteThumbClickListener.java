/*
 * Click listener created with a remote thumbnail adapter, which it keeps as its only field.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

class RemoteThumbClickListener implements View.OnClickListener
{

	final EE110RemoteThumbAdapter adapter;

	RemoteThumbClickListener(final EE110RemoteThumbAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
	}
}
