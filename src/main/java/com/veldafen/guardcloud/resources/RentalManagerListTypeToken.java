package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.RentalManageListBean;

import java.util.List;

/**
 * Carries the type List<RentalManageListBean> as the type argument of a_2 and adds no behaviour.
 */
class RentalManagerListTypeToken extends a_2<List<RentalManageListBean>> {
    final RentalManagerListActivity this$0;

    RentalManagerListTypeToken(RentalManagerListActivity this$0) {
        this.this$0 = this$0;
    }
}
