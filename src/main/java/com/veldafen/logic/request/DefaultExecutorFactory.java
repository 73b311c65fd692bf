/*
 * Picks the executor for one request: a CrazyPostUploader when the request has file paths,
 * otherwise a RequestExecutor2, both built with the stored Context.
 */
package com.veldafen.logic.request;

import android.content.Context;

import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.util.StringUtils;

public class DefaultExecutorFactory implements RequestExecutorFactory{
    Context context;

    public DefaultExecutorFactory(Context context) {
        this.context = context;
    }

    @Override
    public RequestExecutor create(BaseRequest request) {
        RequestExecutor executor = null;
        // A null request gives a null executor. Unlike RequestDispatchThread, a path starting with
        // "tempPath_" still counts as files here.
        if(request == null){
            return executor;
        }
        if(!StringUtils.isEmpty(request.getFilePaths())){
            executor = new CrazyPostUploader(context);
        }else{
            executor = new RequestExecutor2(context);
        }
        return executor;
    }
}
