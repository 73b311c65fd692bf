/*
 * Runnable that starts the list view's refresh; it touches a view, so it must run on the UI
 * thread.
 */
package com.veldafen.guardcloud.resources;

class WJRCheckRegisterUserRunnable implements Runnable {

	final WJRCheckRegisterUserList list;

	WJRCheckRegisterUserRunnable(WJRCheckRegisterUserList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.listView.startRefresh();
	}
}
