/*
 * Runnable that does one ID card recognition on the controller's executor. It fills a parameter
 * object with fixed values, the JPEG path and devCode, then calls the bound ID card service. It
 * posts a 7878 message: arg1 is 1 with the result in obj, or 0 after an exception. arg2 holds the
 * caller's mode. Afterwards it unbinds the ID card service.
 */
package com.veldafen.logic;

import android.os.Message;

import com.veldafen.util.StringUtils;

class IdCardRecogTask implements Runnable
{
	final int mode;
	
	final RecognitionController controller;
	
	IdCardRecogTask(RecognitionController controller, int mode)
	{
		this.controller = controller;
		this.mode = mode;
	}
	
	public void run()
	{
		// Fixed values passed through unchanged. Only the image path and devCode come from
		// elsewhere.
		wintone.idcard.android.j para = new wintone.idcard.android.j();
		para.a = 0;
		para.b = 0;
		para.c = 2;
		para.d = null;
		para.e = true;
		para.f = "";
		para.h = true;
		para.j = "";
		para.m = null;
		para.p = "";
		// jpg文件路径
		para.g = StringUtils.getFilePath(StringUtils.FileType.RECOGNIZE, "idcard_recognize.jpg");
		para.i = "";
		para.l = "";
		para.k = false;
		// 开发者密钥
		para.r = RecognitionController.devCode;
		
		// 身份证识别结果
		Message msg = controller.handler.obtainMessage(7878);
		try
		{
			// No null check here. If idCardService is missing, the exception lands in the catch
			// and the message is sent with arg1 = 0.
			wintone.idcard.android.k result = controller.idCardService.a(para);
			msg.arg1 = 1;
			msg.obj = result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			msg.arg1 = 0;
		}
		// Carries the mode from recognizeIdCardAt through to handleIdCardResult and the listener.
		msg.arg2 = mode;
		msg.sendToTarget();
		if (controller.idCardService != null && controller.idCardBound)
		{
			controller.context.unbindService(controller.idCardConnection);
			controller.idCardBound = false;
		}
	}
}
