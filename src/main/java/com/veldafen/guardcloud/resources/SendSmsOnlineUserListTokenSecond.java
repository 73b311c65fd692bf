/*
 * A second Gson type token for the same ArrayList<OnlineFJBean> type; its getType() gives that
 * list type for parsing.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineFJBean;

import java.util.ArrayList;

class SendSmsOnlineUserListTokenSecond extends TypeToken<ArrayList<OnlineFJBean>> {
	final SendSmsOnlineUserList list;

	SendSmsOnlineUserListTokenSecond(SendSmsOnlineUserList list) {
		this.list = list;
	}
}
