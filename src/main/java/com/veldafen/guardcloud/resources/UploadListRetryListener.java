/*
 * Retry handler for the upload list's empty view that reloads the list through loadList(true).
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class UploadListRetryListener implements EmptyListView.OnRefreshListener {

	final UploadList list;

	UploadListRetryListener(UploadList list) {
		this.list = list;
	}

	@Override
	public void onRefresh() {
		list.loadList(true);
	}
}
