package com.veldafen.bean;

/**
 * The login answer; data holds the signed-in user.
 */
public class LoginResult {
    AttachUserResult data;

    public AttachUserResult getData() {
        return data;
    }
}
