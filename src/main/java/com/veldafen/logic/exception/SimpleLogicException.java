/*
 * Plain checked exception extending Exception directly, so it carries no TimedResult and a catch
 * of BaseLogicException does not catch it.
 */
package com.veldafen.logic.exception;

public class SimpleLogicException extends Exception {
    public SimpleLogicException() {
        super();
    }

    public SimpleLogicException(String message) {
        super(message);
    }

    public SimpleLogicException(String message, Throwable cause) {
        super(message, cause);
    }

    public SimpleLogicException(Throwable cause) {
        super(cause);
    }
}
