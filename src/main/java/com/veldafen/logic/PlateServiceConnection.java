/*
 * On connect it stores the plate binder and initializes the plate SDK. A non-zero init code goes
 * straight to handleCarResult, which shows the mapped error toast and gives the listener two
 * nulls. On success it applies a fixed recognition configuration and only then notifies a
 * ServiceResultListener. A disconnect clears plateService, and recognizeCar does nothing while it
 * is null.
 */
package com.veldafen.logic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wintone.plateid.PlateCfgParameter;
import com.wintone.plateid.RecogService;

class PlateServiceConnection implements ServiceConnection
{
	final RecognitionController controller;
	
	PlateServiceConnection(RecognitionController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		controller.plateService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		controller.plateService = (RecogService.MyBinder) service;
		// 初始化识别库
		int initResult = controller.plateService.getInitPlateIDSDK();
		if (initResult != 0)
		{
			String[] result = new String[] { initResult + "" };
			// Called directly in the binder callback on the main thread, not through the handler.
			controller.handleCarResult(result, initResult);
		}
		else
		{
			// 设置识别参数
			PlateCfgParameter cfg = new PlateCfgParameter();
			cfg.armpolice = 4;
			cfg.armpolice2 = 16;
			cfg.embassy = 12;
			cfg.individual = 0;
			cfg.nOCR_Th = 0;
			cfg.nPlateLocate_Th = 5;
			cfg.onlylocation = 15;
			// 双行黄车牌
			cfg.tworowyellow = 2;
			// 双行军车牌
			cfg.tworowarmy = 6;
			// 省份
			cfg.szProvince = "";
			cfg.onlytworowyellow = 11;
			// 农用车
			cfg.tractor = 8;
			// 白天或黑夜0代表白天，1代表黑夜
			cfg.bIsNight = 1;
			// notifyServiceConnected is reached only on this branch, so a failed init never
			// reports the service as ready.
			controller.plateService.setRecogArgu(cfg, 1, 0, 1);
			
			// 等待绑定完毕通知外部
			controller.notifyServiceConnected();
		}
	}
}
