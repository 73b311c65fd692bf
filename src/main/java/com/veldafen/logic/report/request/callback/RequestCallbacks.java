package com.veldafen.logic.report.request.callback;

import com.veldafen.logic.upload.http.Response;

/**
 * Listener type for report requests (clue assignment): onResponse gets the result,
 * onErrorResponse the failure, as in {@link Response.ErrorListener}.
 */
public class RequestCallbacks {

    public interface ErrorListener<T> extends Response.ErrorListener<T> {
    }
}
