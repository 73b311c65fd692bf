/*
 * Routes a click to AddCarDriverActivity.onChildClick with the constant 2, the clicked view's id
 * and the data object captured at construction.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ActionClickListenerAlt implements View.OnClickListener {
	final AddCarDriverActivity activity;
	final Object data;

	ActionClickListenerAlt(AddCarDriverActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		activity.onChildClick(2, v.getId(), data);
	}
}
