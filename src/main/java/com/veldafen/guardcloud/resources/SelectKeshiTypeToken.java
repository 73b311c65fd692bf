package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.KeshiBean;

import java.util.List;

/**
 * Carries the type List<KeshiBean> as the type argument of a_2 and adds no behaviour.
 */
class SelectKeshiTypeToken extends a_2<List<KeshiBean>> {
    final SelectKeshiActivity this$0;

    SelectKeshiTypeToken(SelectKeshiActivity this$0) {
        this.this$0 = this$0;
    }
}
