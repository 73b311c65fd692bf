/*
 * Runs a batch of requests on a background thread. It sorts them with RequestManager and executes
 * only the first one. The executor chain depends on whether that request has extra info text and
 * real file paths, and file paths that are empty or start with "tempPath_" count as no files.
 * Requests with files go through a CrazyPostUploader wrapping a RequestExecutor2, and the others
 * go straight to a RequestExecutor2. Responses reach the given ResponseCallback.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.util.StringUtils;

public class RequestDispatchThread extends Thread {
    BaseRequest[] requests;
    ResponseCallback callback;

    Context context;


    public RequestDispatchThread(Context context, BaseRequest... requests){
        // The default callback is a MainThreadCallback built on a Handler for the main looper.
        this(context, new MainThreadCallback(new Handler(Looper.getMainLooper())), requests);
    }
    public RequestDispatchThread(Context context, ResponseCallback callback, BaseRequest... requests){
        this.context = context;
        this.callback = callback;
        this.requests = requests;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Sorting must come before the index 0 read, because the highest-priority request as
            // RequestManager orders it is the one that runs. The array needs at least one element.
            requests = RequestManager.getInstance(context).sortByPriority(requests);
            BaseRequest request =  requests[0];

            if(request != null){
                boolean isEmptyFiles = StringUtils.isEmpty(request.getFilePaths()) || request.getFilePaths().startsWith("tempPath_");
                // The four flags cover every combination of info text and files, so exactly one
                // branch below runs. For example, text "x" with path "tempPath_1" is onlyInfo.
                boolean hasFiles = !StringUtils.isEmpty(request.getExtraInfoText()) && !isEmptyFiles;
                boolean onlyFiles = StringUtils.isEmpty(request.getExtraInfoText()) && !isEmptyFiles;
                boolean onlyInfo = !StringUtils.isEmpty(request.getExtraInfoText()) && isEmptyFiles;

                if(hasFiles){
                    // When there are both text and files, the uploader's RequestExecutor2 wraps
                    // another RequestExecutor2. The files-only chain below leaves out that inner
                    // one.
                    RequestExecutor2 executor2 = new RequestExecutor2(context,new RequestExecutor2(context));
                    CrazyPostUploader uploader = new CrazyPostUploader(context,executor2);
                    uploader.execute(callback,request);

                } else if(onlyInfo){
                    RequestExecutor2 executor2 = new RequestExecutor2(context,new RequestExecutor2(context));
                    executor2.execute(callback, request);

                } else if(onlyFiles){
                    RequestExecutor2 executor2 = new RequestExecutor2(context);
                    CrazyPostUploader uploader = new CrazyPostUploader(context,executor2);
                    uploader.execute(callback,request);

                } else if(isEmptyFiles && StringUtils.isEmpty(request.getExtraInfoText())){
                    RequestExecutor2 executor2 = new RequestExecutor2(context);
                    executor2.execute(callback, request);

                }
            }
        } catch (BaseLogicException e) {
            // RequestExecutor2 delivers its own load failures to the callback as failed responses;
            // anything else caught here is printed only.
            e.printStackTrace();
        }
    }
}
