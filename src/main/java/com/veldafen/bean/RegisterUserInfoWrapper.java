package com.veldafen.bean;

/**
 * One page of registered users (ApiClient.getRegisterUserList).
 */
public class RegisterUserInfoWrapper {
    RegisterUserInfoData data;

    public RegisterUserInfoData getData() {
        return data;
    }
}
