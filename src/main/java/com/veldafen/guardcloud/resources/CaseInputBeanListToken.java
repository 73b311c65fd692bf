/*
 * Gson type token for ArrayList<CaseInputBean>; subclassing keeps the generic element type
 * readable at runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CaseInputBean;

import java.util.ArrayList;

class CaseInputBeanListToken extends TypeToken<ArrayList<CaseInputBean>> {
	
	final CaseInputList list;
	
	CaseInputBeanListToken(CaseInputList list) {
		super();
		this.list = list;
	}
	
}
