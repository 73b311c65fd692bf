package com.veldafen.ui.FilterPlugin;

import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

/**
 * Subclass that captures ArrayList<TaskCategoryBean> as the target type for parsing the
 * user-status JSON.
 */
class MassUserTypeToken extends com.a.a.c.a_2<ArrayList<TaskCategoryBean>> {

    final MassUserFilter owner;

    MassUserTypeToken(MassUserFilter filter) {
        owner = filter;
    }
}
