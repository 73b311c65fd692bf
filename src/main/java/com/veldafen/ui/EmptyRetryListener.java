/*
 * Turns a retry on the empty list view into a child-click report for the collect view, using the
 * empty view's id.
 */
package com.veldafen.ui;

import com.veldafen.guardcloud.resources.R;

class EmptyRetryListener implements EmptyListView.OnRefreshListener {
	final CollectInnerView view;
	EmptyRetryListener(CollectInnerView view) {
		this.view = view;
	}

	@Override
	public void onRefresh() {
		// Nothing happens while the view has no listener; the third argument is always null.
		if (view.listener != null) {
			view.listener.onChildClick(view.collectTag, R.id.empty, null);
		}
	}

}
