package com.veldafen.bean;

/**
 * The user's nickname, signature and head picture (a file id, 0 for none), as the nickname address
 * (ApiClient.nicknameUrl) returns them.
 */
public class NicknameBean {
    String nickname;
    String signature;
    int logo;

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getLogo() {
        return logo;
    }
}
