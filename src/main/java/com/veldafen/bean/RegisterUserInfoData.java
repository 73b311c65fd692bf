package com.veldafen.bean;

import java.util.List;

/**
 * The users of one page of RegisterUserInfoWrapper.
 */
public class RegisterUserInfoData {
    List<RegisterUserInfo> results;

    public List<RegisterUserInfo> getResults() {
        return results;
    }
}
