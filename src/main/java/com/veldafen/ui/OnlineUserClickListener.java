/*
 * Routes a click on an online-user row to the owner of its adapter, together with the row position
 * and user.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.bean.OnlineUser;

class OnlineUserClickListener implements View.OnClickListener {
	final FilterTaskView.OnlineUserAdapter holder;
	final int position;
	final OnlineUser user;
	OnlineUserClickListener(FilterTaskView.OnlineUserAdapter holder, int position, OnlineUser user) {
		this.holder = holder;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// Only level 5 calls selectOnlineUser; at any other level the click does nothing.
		if (holder.level == 5) {
			holder.owner.selectOnlineUser(holder.showCheck, position, user, holder.level);
		} 
		
	}
}
