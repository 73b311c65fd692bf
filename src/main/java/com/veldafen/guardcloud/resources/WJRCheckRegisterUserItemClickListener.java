/*
 * Click handler for one registered user row that passes that row's RegisterListInfo to openDetail
 * on the adapter's outer list.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.RegisterListInfo;

class WJRCheckRegisterUserItemClickListener implements View.OnClickListener {

	final WJRCheckRegisterUserList.RegisterUserAdapter holder;

	final RegisterListInfo info;

	WJRCheckRegisterUserItemClickListener(
			WJRCheckRegisterUserList.RegisterUserAdapter holder,
			RegisterListInfo info) {
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		holder.outer.openDetail(info);
	}
}
