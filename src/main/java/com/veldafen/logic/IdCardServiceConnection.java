/*
 * Stores the ID card recognition binder on the controller when the service connects and clears it
 * on an unexpected disconnect. On connect it also tells a ServiceResultListener, if one is set,
 * that the service is ready.
 */
package com.veldafen.logic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import wintone.idcard.android.RecogService;

class IdCardServiceConnection implements ServiceConnection
{
	final RecognitionController controller;
	
	IdCardServiceConnection(RecognitionController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		controller.idCardService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Assigned before notifying, so a listener that calls recognizeIdCard from the callback
		// passes its non-null check.
		controller.idCardService = (RecogService.a_2) service;
		// 等待绑定完毕通知外部
		controller.notifyServiceConnected();
	}
}
