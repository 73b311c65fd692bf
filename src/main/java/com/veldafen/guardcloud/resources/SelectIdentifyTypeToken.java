package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * Carries the type ArrayList<ConstantBean> as the type argument of a_2 and adds no behaviour.
 */
class SelectIdentifyTypeToken extends a_2<ArrayList<ConstantBean>> {
    final SelectIdentifyActivity this$0;

    SelectIdentifyTypeToken(SelectIdentifyActivity this$0) {
        this.this$0 = this$0;
    }
}
