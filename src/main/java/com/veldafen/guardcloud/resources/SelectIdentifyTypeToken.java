package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * Carries the type ArrayList<ConstantBean> as the type argument of TypeToken and adds no behaviour.
 */
class SelectIdentifyTypeToken extends TypeToken<ArrayList<ConstantBean>> {
    final SelectIdentifyActivity this$0;

    SelectIdentifyTypeToken(SelectIdentifyActivity this$0) {
        this.this$0 = this$0;
    }
}
