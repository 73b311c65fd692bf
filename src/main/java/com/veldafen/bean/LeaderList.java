/*
 * A name and telephone pair that is read-only outside the package.
 */
package com.veldafen.bean;

public class LeaderList {
    String realName;
    String telephone;

    public String getRealName() {
        return realName;
    }

    public String getTelephone() {
        return telephone;
    }
}
