/*
 * Checked base exception that can carry the TimedResult of the failed request. Each constructor
 * that takes no response sets it to null, so callers of getResponse must handle null.
 */
package com.veldafen.logic.exception;

import com.veldafen.logic.request.TimedResult;

public class BaseLogicException extends Exception {
    TimedResult<?> response;

    public BaseLogicException() {
        response = null;
    }

    public BaseLogicException(TimedResult<?> response) {
        this.response = response;
    }

    public BaseLogicException(String message) {
        super(message);
        response = null;
    }

    public BaseLogicException(String message, TimedResult<?> response) {
        super(message);
        this.response = response;
    }

    public BaseLogicException(String message, Throwable cause) {
        super(message, cause);
        response = null;
    }

    public BaseLogicException(Throwable cause) {
        super(cause);
        response = null;
    }

    /**
     * Returns the raw type, so callers lose the result's type argument.
     */
    public TimedResult getResponse() {
        return response;
    }
}
