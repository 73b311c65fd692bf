/*
 * Checked exception that can carry an ErrorResult besides the TimedResult from its base class.
 * Only the ErrorResult constructor sets that field, and it leaves the response null; every other
 * constructor leaves errorResult null.
 */
package com.veldafen.logic.exception;

import com.veldafen.bean.ErrorResult;
import com.veldafen.logic.request.TimedResult;

public class ErrorResultException extends BaseLogicException {
    ErrorResult errorResult;

    public ErrorResultException() {
        super();
    }

    public ErrorResultException(TimedResult response) {
        super(response);
    }

    public ErrorResultException(String message) {
        super(message);
    }

    public ErrorResultException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorResultException(Throwable cause) {
        super(cause);
    }

    public ErrorResultException(ErrorResult errorResult) {
        super();
        this.errorResult = errorResult;
    }

    public ErrorResult getErrorResult() {
        return errorResult;
    }
}
