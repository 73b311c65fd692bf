/*
 * Contract for running requests and reporting each result through a ResponseCallback.
 */
package com.veldafen.logic.request;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;

public interface RequestExecutor {
    public void execute(ResponseCallback callback,BaseRequest... requests) throws BaseLogicException;


}
