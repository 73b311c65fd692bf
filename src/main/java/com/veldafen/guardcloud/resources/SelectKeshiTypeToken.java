package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.KeshiBean;

import java.util.List;

/**
 * Carries the type List<KeshiBean> as the type argument of TypeToken and adds no behaviour.
 */
class SelectKeshiTypeToken extends TypeToken<List<KeshiBean>> {
    final SelectKeshiActivity this$0;

    SelectKeshiTypeToken(SelectKeshiActivity this$0) {
        this.this$0 = this$0;
    }
}
