/*
 * Passes a click on the empty list view on to its refresh listener.
 */
package com.veldafen.ui;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener {
	final EmptyListView view;
	EmptyViewClickListener(EmptyListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set later still receives the click.
		if (view.listener != null) {
			view.listener.onRefresh();
		}
	}
}
