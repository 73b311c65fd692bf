/*
 * A Runnable that calls b on PushManager's static client when it runs.
 */
package com.veldafen.logic;

class StopClientTask implements Runnable{

	final PushManager manager;

	StopClientTask(PushManager pushManager) {
		manager = pushManager;
	}

	@Override
	public void run() {
		PushManager.client.b();
	}
	
}
