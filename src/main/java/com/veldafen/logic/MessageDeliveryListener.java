package com.veldafen.logic;

import android.os.Message;

/**
 * 
 * 推送消息传递回调接口
 *
 */
public interface MessageDeliveryListener {
	/**
	 * Receives the class name the receiver was registered under (MessageDispatcher2 passes its key;
	 * the screens keep it as "class_name") along with the Android Message; the payload is msg.obj.
	 */
	void deliveryMessage(String jsonData, Message msg);
}
