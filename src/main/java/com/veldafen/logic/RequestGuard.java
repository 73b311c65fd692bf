/*
 * Records whether a request was already sent. Repeated sends report the stored message to a
 * ResponseCallback, and a Context that implements ResponseCallback becomes the callback
 * automatically.
 */
package com.veldafen.logic;

import android.content.Context;

/**
 * <p>Description: 用于提示发送请求，以便空请求时，告知客户端</p>
 */
public class RequestGuard {
	Context context;
	boolean sent;
	ResponseCallback callback;
	String message;
	
	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}
	
	public RequestGuard(Context context) {
		this.context = context;
		if(context instanceof ResponseCallback) {
			setCallback((ResponseCallback) context);
		}
	}
	
	public boolean isSent() {
		return sent;
	}
	
	private void setSent(boolean sentvalue) {
		this.sent = sentvalue;
	}
	
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return true 之前已发送过   or   false
	 */
	public boolean sendOnce() {
		// Returns the previous flag. The first call returns false and sets the flag; later calls
		// return true and fire onResponse(true, message) until reset clears it.
		boolean didSaved = isSent();
		if(isSent()) {
			if(callback != null)
				callback.onResponse(true, message);
		} else {
			setSent(true);
		}
		return didSaved;
	}
	
	public void reset() {
		setSent(false);
	}
	
	public static interface ResponseCallback {
		public void onResponse(boolean hasResponse, String message);
	}
}
