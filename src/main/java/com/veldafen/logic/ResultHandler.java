/*
 * Receives the tasks' 7878 and 7879 messages on the Looper of the controller's constructing thread
 * and routes them to the controller. For ID cards, arg1 0 means the service call threw and only a
 * failure toast appears. arg1 1 passes obj and the arg2 mode to handleIdCardResult. Plate messages
 * pass obj and the arg1 code to handleCarResult.
 */
package com.veldafen.logic;

import android.os.Handler;
import android.os.Message;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.ToastUtils;

class ResultHandler extends Handler
{
	final RecognitionController controller;
	
	ResultHandler(RecognitionController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// 身份证识别结果
		if (msg.what == 7878)
		{
			int result = msg.arg1;
			if (result == 0)
			{
				ToastUtils.showShortRes(controller.context, R.string.recognized_failed);
			}
			else if (result == 1)
			{
				wintone.idcard.android.k idcardResult = (wintone.idcard.android.k) msg.obj;
				controller.handleIdCardResult(idcardResult, msg.arg2);
			}
		}
		// 车牌识别结果
		else if (msg.what == 7879)
		{
			String[] resultList = (String[]) msg.obj;
			int errorCode = msg.arg1;
			controller.handleCarResult(resultList, errorCode);
		}
	}
}
