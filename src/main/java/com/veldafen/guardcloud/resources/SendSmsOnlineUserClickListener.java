/*
 * Row click handler for the online-user list; it passes its own bound bean and row position to the
 * adapter's toggleCheck, so each row toggles only its own entry.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.OnlineFJBean;

class SendSmsOnlineUserClickListener implements View.OnClickListener {
	final SendSmsOnlineUserList.OnlineUserAdapter holder;
	final OnlineFJBean bean;
	final int position;

    SendSmsOnlineUserClickListener(SendSmsOnlineUserList.OnlineUserAdapter holder, OnlineFJBean bean, int position) {
		this.holder = holder;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		holder.toggleCheck(bean, position);
	}
}
