/*
 * Row click handler that opens the case detail for the bean bound to that row, reaching the list
 * through the adapter's list field.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.CaseInputBean;

class CaseInputItemClickListener implements View.OnClickListener {
	
	final CaseInputList.CaseInputAdapter holder;
	final CaseInputBean bean;
	
	CaseInputItemClickListener(CaseInputList.CaseInputAdapter holder, CaseInputBean bean) {
		this.holder = holder;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		holder.list.openCaseDetail(bean);
	}
	
}
