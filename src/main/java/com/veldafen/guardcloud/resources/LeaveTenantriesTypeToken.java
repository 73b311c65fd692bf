/*
 * Gson TypeToken subclass that captures the generic type ArrayList of RentalSubPersonInfo, so JSON
 * can be parsed into that list type.
 */
package com.veldafen.guardcloud.resources;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.RentalSubPersonInfo;

class LeaveTenantriesTypeToken extends
    TypeToken<ArrayList<RentalSubPersonInfo>> {

    final LeaveTenantriesList list;

    LeaveTenantriesTypeToken(LeaveTenantriesList l_) {
        list = l_;
    }
}
