/*
 * Runs one executor over all the given requests on its own thread and reports through a callback.
 * The executor is either passed in or chosen from the first request by DefaultExecutorFactory. The
 * forms without a callback argument use a MainThreadCallback on the main looper's Handler. A
 * BaseLogicException from the executor is printed and not rethrown.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;

public class RequestThread extends Thread {
    BaseRequest[] requests;
    ResponseCallback callback;
    RequestExecutor executor ;

    Context context;

    public RequestThread(Context context, RequestExecutor executor, BaseRequest... requests){
        this(context, executor, new MainThreadCallback(new Handler(Looper.getMainLooper())), requests);
    }
    public RequestThread(Context context, RequestExecutor executor, ResponseCallback callback,BaseRequest... requests){
        this.context = context;
        this.executor = executor;
        this.callback = callback;
        this.requests = requests;
    }

    /**
     * The executor is the one DefaultExecutorFactory picks for the first request.
     */
    public RequestThread(Context context,ResponseCallback callback,BaseRequest... requests){
        this.context=context;
        this.executor = new DefaultExecutorFactory(context).create(requests[0]);
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            // All requests go to the executor in one call, in the order given. Nothing is sorted
            // here.
            executor.execute(callback, requests);
        } catch (BaseLogicException e) {
            e.printStackTrace();
        }
    }
}
