package com.veldafen.logic;

import com.veldafen.bean.ErrorResult;

/**
 * <p>Description: 统一错误处理接口</p>
 */
public class ErrorCallbacks {
	/**
	 *	请求错误
	 */
	public static interface ErrorListener {
		/** 错误处理 */
		public void onError(int state, String msg, String desc, ErrorResult result);
	}
}
