/*
 * Gson type token for ArrayList<CaseInputBean>, letting a JSON array be read back into that list
 * type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CaseInputBean;

import java.util.ArrayList;

class CaseInputBeanPageListToken extends TypeToken<ArrayList<CaseInputBean>> {
	
	final CaseInputList list;
	
	CaseInputBeanPageListToken(CaseInputList list) {
		super();
		this.list = list;
	}
	
}
