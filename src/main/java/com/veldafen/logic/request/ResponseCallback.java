/*
 * Receives each parsed response with its request. deliverAndRun also hands over a Runnable, such
 * as a ReportManager task.
 */
package com.veldafen.logic.request;

import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;

public interface ResponseCallback {
    void deliver(BaseRequest request,Response<?> response);
    void deliverAndRun(BaseRequest request,Response<?> response,Runnable runnable);
}
