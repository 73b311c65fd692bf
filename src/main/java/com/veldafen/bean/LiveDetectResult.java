/*
 * Holds a single string, authenResult, readable only through its getter.
 */
package com.veldafen.bean;

public class LiveDetectResult {
    String authenResult;

    public String getAuthenResult() {
        return authenResult;
    }
}
