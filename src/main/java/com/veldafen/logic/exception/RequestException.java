/*
 * Checked exception built from a message or a TimedResult, with the response null in the other
 * cases.
 */
package com.veldafen.logic.exception;

import com.veldafen.logic.request.TimedResult;

public class RequestException extends BaseLogicException {
    public RequestException() {
    }

    public RequestException(TimedResult response) {
        super(response);
    }

    public RequestException(String message) {
        super(message);
    }
}
