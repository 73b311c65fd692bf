/*
 * Fans each Message handled on a background HandlerThread out to every registered receiver, keyed
 * by the receiver's class name. Only a Context that implements MessageDeliveryListener can
 * register. Senders post through getHandler(). unregister and clearAll quit the thread and start a
 * new one, which replaces that Handler. A single instance lives in a static field.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.util.ArrayMap;

import com.veldafen.util.StringUtils;

import java.util.Iterator;

/**
 * <p>Description: 将消息分发给已注册的接收者</p>
 */
public class MessageDispatcher2 {
	
	private final String tag = this.getClass().getSimpleName();
	
	ArrayMap<String, MessageDeliveryListener> receivers = null;
	HandlerThread thread;
	Handler handler;

	Context context;
	
	static MessageDispatcher2 instance;
	
	private MessageDispatcher2(Context context) {
		this.context = context;
		receivers = new ArrayMap<String, MessageDeliveryListener>();
		
		startThread();
	}
	
	private void startThread() {
		// The thread runs at foreground priority, so dispatch is not treated as background work.
		thread = new HandlerThread(tag, Process.THREAD_PRIORITY_FOREGROUND);
		thread.start();
		handler = new DispatchHandler(thread.getLooper());
	}
	
	public static MessageDispatcher2 getInstance(Context context) {
		if(instance == null) {
			instance = new MessageDispatcher2(context);
		}
		return instance;
	}
	
	public synchronized void register(Context listenerObj) {
		if(isReceiver(listenerObj)) {
			// Entries are keyed by class name, so two instances of the same class share one slot
			// and the later registration replaces the earlier one.
			receivers.put(listenerObj.getClass().getName(), (MessageDeliveryListener)listenerObj);
		}
	}
	
	public synchronized void unregister(Class<?> listenerCls) {
		if(receivers.containsKey(listenerCls.getName())) {
			StringUtils.logDebug(tag, "class " + listenerCls.getName() + "is removed ------");
			receivers.remove(listenerCls.getName());
		}
		// quit() returns false when the thread never started its looper, and then no new thread is
		// made. Otherwise messages still queued are discarded, and getHandler must be called again
		// to reach the new thread.
		if(thread.quit())
			startThread();
	}
	
	public boolean isRegistered(Class<?> listenerCls) {
		return receivers.containsKey(listenerCls.getName());
	}
	
	public boolean isReceiver(Context context) {
		return context instanceof MessageDeliveryListener;
	}
	
	public synchronized void clearAll() {
		receivers.clear();
		if(thread != null && thread.quit())
			startThread();
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Synchronized with register, unregister and clearAll, so the map cannot change during
	 * iteration. Each listener receives its own key along with the message.
	 */
	private synchronized void dispatch(Message msg) {
		if(receivers == null)
			return;
		Iterator<String> keys = receivers.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next();
			MessageDeliveryListener listener = receivers.get(key);
			if(listener != null)
				listener.deliveryMessage(key, msg);
		}
	}
	
	public enum WorkCategory {
		NETWORK_REQUEST, LOCAL_STUFF, OTHER_BITCH
	} 
	
	private final class DispatchHandler extends Handler {

		public DispatchHandler(Looper l) {
			super(l);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Runs on the HandlerThread, so listeners are called off the main thread.
			dispatch(msg);
		}
	}
}
