/*
 * Shows the given message as a short toast, then clears the data manager's cache for the
 * application.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.ToastUtils;

class StartupTask implements Runnable {
	final GuardApplication app;
	final String message;

	StartupTask(GuardApplication application, String message) {
		this.app = application;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtils.showShort(app, message);
		app.dataManager.clearCache(app);
	}
}
