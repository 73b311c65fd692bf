/*
 * Refreshes the app's data through dataManager, passing the application as Context, but only while
 * the user session reports a login.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;

import com.veldafen.logic.UserSession;

class SessionCheckTask implements Runnable {
	final GuardApplication app;

	SessionCheckTask(GuardApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		if (UserSession.getInstance(app).isLoggedIn()) {
			app.dataManager.refreshData((Context) app);
		}
	}
}
