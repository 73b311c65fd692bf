/*
 * Gson type token that captures the full generic type ArrayList<ConstantBean>, letting Gson
 * deserialize a JSON array into that typed list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

class ConstantBeanListToken2 extends TypeToken<ArrayList<ConstantBean>> {

    final WJRNoticeListActivity activity;

    ConstantBeanListToken2(WJRNoticeListActivity activity) {
        this.activity = activity;
    }

}
