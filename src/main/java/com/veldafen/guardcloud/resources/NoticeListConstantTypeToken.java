package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<ConstantBean> as the generic superclass type argument.
 */
class NoticeListConstantTypeToken extends a_2<ArrayList<ConstantBean>> {

	final NoticeListActivity activity;

	NoticeListConstantTypeToken(NoticeListActivity activity) {
		this.activity = activity;
	}
}
