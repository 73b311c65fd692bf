/*
 * Checked exception that may carry the TimedResult whose reply failed.
 */
package com.veldafen.logic.exception;

import com.veldafen.logic.request.TimedResult;

public class ResponseException extends BaseLogicException {
    public ResponseException() {
        super();
    }

    public ResponseException(TimedResult response) {
        super(response);
    }
}
