/*
 * Runnable for the controller's single-thread executor. It recognizes the plate in one fixed JPEG
 * file and posts the result to the controller's handler as a 7879 message. It then unbinds the
 * plate service, so each bind serves one recognition.
 */
package com.veldafen.logic;

import android.os.Message;

import com.veldafen.util.StringUtils;
import com.wintone.plateid.PlateRecognitionParameter;

class CarRecogTask implements Runnable
{
	final RecognitionController controller;
	
	CarRecogTask(RecognitionController controller)
	{
		this.controller = controller;
	}
	
	public void run()
	{
		// 设置图片参数
		PlateRecognitionParameter pr = new PlateRecognitionParameter();
		pr.height = 232;
		pr.width = 420;
		pr.pic = StringUtils.getFilePath(StringUtils.FileType.RECOGNIZE, "car_recognize.jpg");
		pr.devCode = RecognitionController.devCode;
		
		// 检测图片
		if (controller.plateService != null)
		{
			String[] resultList = controller.plateService.doRecogDetail(pr);
			// Read right after doRecogDetail so that the code belongs to this call.
			int errorCode = controller.plateService.getnRet();
			// 车牌识别结果
			Message msg = controller.handler.obtainMessage(7879);
			
			// On error the payload is a one-element array holding the code as text, e.g. -10003
			// becomes {"-10003"}. handleCarResult reads the array only when the code is 0.
			if (errorCode != 0)
			{
				String[] result = new String[] { errorCode + "" };
				msg.arg1 = errorCode;
				msg.obj = result;
			}
			else
			{
				msg.arg1 = errorCode;
				msg.obj = resultList;
			}
			msg.sendToTarget();
		}
		// Clearing plateBound stops unbindAll from unbinding the same connection a second time.
		if (controller.plateService != null && controller.plateBound)
		{
			controller.context.unbindService(controller.plateConnection);
			controller.plateBound = false;
		}
	}
}
