/*
 * A timer task: each run logs a tick, then calls commitOnlinePersonnel on the
 * OnlineLocationUploader obtained for the handler's service.
 */
package com.veldafen.logic;

import java.util.TimerTask;

import com.veldafen.util.StringUtils;

/**
 * 上线人员位置上传计时器，到达指定时间后即上传人员当前位置
 *
 */
class LocationUploadTask extends TimerTask{

	final GuardService.MessageHandler uploader;

	LocationUploadTask(GuardService.MessageHandler uploadScheduler) {
		this.uploader = uploadScheduler;
	}

	@Override
	public void run() {
		StringUtils.logInfo("GuardService", "ontick online person location upload ------------");
		OnlineLocationUploader.getInstance(uploader.service).commitOnlinePersonnel();
	}
	
}
