/*
 * Gson type token that keeps the generic type ArrayList<OnlineFJBean> at runtime, so JSON can be
 * parsed into that list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineFJBean;

import java.util.ArrayList;

class SendSmsOnlineUserListToken extends TypeToken<ArrayList<OnlineFJBean>> {
	final SendSmsOnlineUserList list;

	SendSmsOnlineUserListToken(SendSmsOnlineUserList list) {
		this.list = list;
	}
}
