/*
 * Gson TypeToken subclass that captures ArrayList<OnlineUser> as a runtime Type; it also stores
 * the RentalAreaFilter it receives.
 */
package com.veldafen.ui.FilterPlugin;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineUser;

import java.util.ArrayList;

class OnlineUserListTypeToken extends TypeToken<ArrayList<OnlineUser>>{
    final RentalAreaFilter filter;
    OnlineUserListTypeToken(RentalAreaFilter filter){
        this.filter = filter;
    }
}
