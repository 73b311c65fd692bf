package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * Carries the type ArrayList<ConstantBean> as the type argument of TypeToken and adds no behaviour.
 */
class ConstantTypeToken extends TypeToken<ArrayList<ConstantBean>> {
    final RentalHouseCheckInActivity this$0;

    ConstantTypeToken(RentalHouseCheckInActivity this$0) {
        this.this$0 = this$0;
    }
}
