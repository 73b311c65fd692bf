package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.RentalManageListBean;

import java.util.List;

/**
 * Carries the type List<RentalManageListBean> as the type argument of TypeToken and adds no behaviour.
 */
class RentalManagerListTypeToken extends TypeToken<List<RentalManageListBean>> {
    final RentalManagerListActivity this$0;

    RentalManagerListTypeToken(RentalManagerListActivity this$0) {
        this.this$0 = this$0;
    }
}
