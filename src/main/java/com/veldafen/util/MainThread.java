package com.veldafen.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 切换到MainThread执行
 */
public class MainThread {
	private static Handler mainHandler;

	static private void ensureHandler() {
		synchronized (MainThread.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	private MainThread() {
	}

	/**
	 * 在MainThread执行，不会阻塞当前线程。
	 */
	static public void runOnUiThread(Runnable runnable) {
		ensureHandler();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * 在MainThread执行，不会阻塞当前线程。
	 * @param token 标识，用于取消送消息
	 */
	static public void runOnUiThread(Runnable runnable, Object token) {
		ensureHandler();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			Message msg = Message.obtain(mainHandler, runnable);
			msg.obj = token;
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * The amount of time in milliseconds that the thread will sleep before
	 * executing the runnable.
	 */
	static public void runDelayed(Runnable runnable, long delayTime) {
		ensureHandler();
		mainHandler.postDelayed(runnable, delayTime);
	}

	/**
	 * The amount of time in milliseconds that the thread will sleep before
	 * executing the runnable.
	 * 
	 * @param token
	 *            标识，用于取消指定消息
	 */
	static public void runDelayed(Runnable runnable, Object token,
                                  long delayTime) {
		ensureHandler();
		Message msg = Message.obtain(mainHandler, runnable);
		msg.obj = token;
		mainHandler.sendMessageDelayed(msg, delayTime);
	}

	/**
	 * 根据标识取消消息，标识为null时取消全部
	 */
	static public void removeAllCallbacks(Object token) {
		ensureHandler();
		mainHandler.removeCallbacksAndMessages(token);
	}

	/**
	 * 取消一个poster
	 */
	static public void removeCallback(Runnable runnable) {
		ensureHandler();
		mainHandler.removeCallbacks(runnable);
	}

	/**
	 * 清除所有
	 */
	static public void release() {
		removeAllCallbacks(null);
		mainHandler = null;
	}
}
