package com.veldafen.api;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs tasks by posting them to a {@link Handler}.
 */
class HandlerExecutor implements Executor {
    final Status status;
    final Handler handler;

    HandlerExecutor(Status status, Handler handler1) {
        this.status = status;
        handler = handler1;
    }

    @Override
    public void execute(Runnable runnable) {
        // Runs on the handler's looper thread; a rejected post drops the task silently.
        handler.post(runnable);
    }
}
