package com.veldafen.bean;

/**
 * What the server knows of an ID card number (ApiClient.identifyCard): the account's status
 * (1 active), its telephone and the text of its user groups.
 */
public class IXMResult {
    int status;
    String telephone;
    String userGroupText;

    public int getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserGroupText() {
        return userGroupText;
    }
}
