package com.veldafen.logic.request;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Per-Handler {@code Executor} to run runnable in.
 * implements interface Executor
 * execute runnable with handler.post
 */
class HandlerExecutor implements Executor {
    /**
     * Runs each task on the handler's thread by posting it, so execute returns before the task
     * runs; owner is only stored.
     */
    final Handler handler;
    final MainThreadCallback owner;
    
	HandlerExecutor(MainThreadCallback runnable, Handler handler) {
		owner = runnable;
		this.handler = handler;
	}
	
	@Override
	public void execute(Runnable runnable){
		handler.post(runnable);
	}
}
