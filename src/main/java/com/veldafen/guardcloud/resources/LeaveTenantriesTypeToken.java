package com.veldafen.guardcloud.resources;

import java.util.ArrayList;

import com.a.a.c.a_2;
import com.veldafen.bean.RentalSubPersonInfo;

/**
 * Subclassing records ArrayList<RentalSubPersonInfo> as the generic superclass argument, which
 * reflection can read.
 */
class LeaveTenantriesTypeToken extends
    a_2<ArrayList<RentalSubPersonInfo>> {

    final LeaveTenantriesList list;

    LeaveTenantriesTypeToken(LeaveTenantriesList l_) {
        list = l_;
    }
}
