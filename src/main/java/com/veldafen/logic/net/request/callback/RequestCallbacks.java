package com.veldafen.logic.net.request.callback;

import com.veldafen.logic.upload.http.Response;

/**
 * Listener type for report requests (illegal parking): onResponse gets the result map,
 * onErrorResponse the failure, as in {@link Response.ErrorListener}.
 */
public class RequestCallbacks {

    public interface ErrorListener<T> extends Response.ErrorListener<T> {
    }
}
