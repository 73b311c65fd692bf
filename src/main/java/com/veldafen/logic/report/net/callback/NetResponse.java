package com.veldafen.logic.report.net.callback;

import com.veldafen.logic.upload.http.Response;

/**
 * Listener type for report requests (clue disposal): onResponse gets the result, onErrorResponse
 * the failure, as in {@link Response.ErrorListener}.
 */
public class NetResponse {
    public interface Listener<T> extends Response.ErrorListener<T> {
    }
}
