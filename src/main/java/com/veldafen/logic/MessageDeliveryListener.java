package com.veldafen.logic;

import android.os.Message;

/**
 * 
 * 推送消息传递回调接口
 *
 */
public interface MessageDeliveryListener {
	/**
	 * Receives the pushed payload as JSON text along with the Android Message it came with.
	 */
	void deliveryMessage(String jsonData, Message msg);
}
