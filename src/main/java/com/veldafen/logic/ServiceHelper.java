/*
 * Process-wide singleton that forwards each call to the MessageDispatcher2 instance obtained from
 * the first context, which it holds only through a weak reference.
 */
package com.veldafen.logic;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class ServiceHelper {
	private WeakReference<MessageDispatcher2> logicRef;
	static ServiceHelper instance;
	public static ServiceHelper getInstance(Context context){
		if(instance == null){
			instance = new ServiceHelper(context);
		}
		return instance;
	}
	private ServiceHelper(Context context){
		logicRef = new WeakReference<MessageDispatcher2>(MessageDispatcher2.getInstance(context));
	}
	public void reconnect(Context context){
		// Registers the context only when isReceiver already reports it as true.
		MessageDispatcher2 dispatcher = logicRef.get();
		if(dispatcher.isReceiver(context)){
			dispatcher.register(context);
		}
	}
	public Handler getHandler(){
		return logicRef.get().getHandler();
	}
	
	/**
	 * Forwards the class to the dispatcher's unregister; stopComponent likewise forwards to
	 * clearAll.
	 */
	public void startComponent(Class<?> component){
		logicRef.get().unregister(component);
	}
	
	public void stopComponent(){
		logicRef.get().clearAll();
	}
	
	public boolean isConnected(Context context){
		return logicRef.get().isReceiver(context);
	}
}
