package com.veldafen.bean;

/**
 * The body of a failed server answer: its code and message.
 */
public class ErrorResult {
    String code;
    String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
