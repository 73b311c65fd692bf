/*
 * Maps a request to the RequestExecutor that should run it.
 */
package com.veldafen.logic.request;

import com.veldafen.logic.request2.BaseRequest;

public interface RequestExecutorFactory {
    public RequestExecutor create(BaseRequest request);
}
