/*
 * Handles the binding of the authorization service. On connect it stores the binder on the shared
 * RecognitionController, passes it a request object that carries devCode, and keeps the returned
 * code in authResult. A toast is shown if that code is non-zero or the call throws. The finally
 * block then unbinds authConnection, so the service stays bound only for this one activation call.
 */
package com.veldafen.logic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import wintone.idcard.android.AuthService;

class AuthServiceConnection implements ServiceConnection
{
	final RecognitionController controller;
	
	AuthServiceConnection(RecognitionController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Cleared only on an unexpected disconnect. The unbind in onServiceConnected does not pass
		// through here.
		controller.authService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		controller.authService = (AuthService.a_2) service;
		// 激活SDK
		try
		{
			wintone.idcard.android.a_2 auth = new wintone.idcard.android.a_2();
			
			auth.b = RecognitionController.devCode;
			
			controller.authResult = controller.authService.a(auth);
			
			// Zero is the only code treated as success. Any other value stays in authResult and
			// appears in the toast text.
			if (controller.authResult != 0)
			{
				ToastUtils.showShort(controller.context, "身份证识别激活失败:" + controller.authResult);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			StringUtils.logError("aaa v fail", e);
			ToastUtils.showShort(controller.context, "授权验证失败");
		}
		finally
		{
			// Runs after success and after failure alike. authService is null here only if a null
			// binder was passed in.
			if (controller.authService != null)
			{
				controller.context.unbindService(controller.authConnection);
			}
		}
	}
}
