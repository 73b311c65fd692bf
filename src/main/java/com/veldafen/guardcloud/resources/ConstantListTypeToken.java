/*
 * Captures the generic type ArrayList<ConstantBean> in a TypeToken subclass so Gson can
 * deserialize a JSON array into that list type at runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

class ConstantListTypeToken extends TypeToken<ArrayList<ConstantBean>> {

    final AddRentalHouseTenantActivity activity;

    ConstantListTypeToken(AddRentalHouseTenantActivity activity) {
        super();
        this.activity = activity;
    }
}
