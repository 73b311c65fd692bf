package com.veldafen.logic;

import com.veldafen.logic.upload.http.Response;

/**
 * Listener types for requests run through RequestDispatcher/RequestThread: an activity that
 * implements one of them receives the request's result in onResponse and failures in
 * onErrorResponse, with the same arguments as {@link Response.ErrorListener}.
 */
public class RequestCallback {

    /** Receives a request's result or its error. */
    public interface ErrorListener<T> extends Response.ErrorListener<T> {
    }

    /** Same contract as ErrorListener, under the name the registration screen uses. */
    public interface ResponseListener<T> extends Response.ErrorListener<T> {
    }
}
