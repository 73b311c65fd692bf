/*
 * Turns one request into a Response, raising BaseLogicException for logic failures and IOException
 * for I/O failures.
 */
package com.veldafen.logic.request;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;

import java.io.IOException;

public interface ResponseFetcher {
    public Response<?> fetch(BaseRequest request) throws BaseLogicException, IOException;
}
