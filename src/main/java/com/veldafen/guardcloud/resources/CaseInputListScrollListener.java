/*
 * Passes each tab selection to the list's initCursor with the selected position.
 */
package com.veldafen.guardcloud.resources;

class CaseInputListScrollListener implements BaseScrollActivity.TabSelectListener {
	
	final CaseInputList list;
	
	CaseInputListScrollListener(CaseInputList list) {
		this.list = list;
	}
	
	@Override
	public void onTabSelected(int position) {
		list.initCursor(position);
	}
	
}
