/*
 * Holds a businessSerial and a sessionID, two strings that have getters only.
 */
package com.veldafen.bean;

public class LiveDetectRandomResult {
    String businessSerial;
    String sessionID;

    public String getBusinessSerial() {
        return businessSerial;
    }

    public String getSessionID() {
        return sessionID;
    }
}
