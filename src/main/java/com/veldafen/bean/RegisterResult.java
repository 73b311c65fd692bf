package com.veldafen.bean;

/**
 * The answer to a registration: whether the server accepted it.
 */
public class RegisterResult {
    boolean success;

    public boolean getSuccess() {
        return success;
    }
}
