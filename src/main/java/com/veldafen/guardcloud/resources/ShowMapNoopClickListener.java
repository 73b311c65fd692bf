package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Click handler that does nothing; setting it makes its view take taps without any action.
 */
class ShowMapNoopClickListener implements View.OnClickListener {
	final ShowMapActivity activity;

    ShowMapNoopClickListener(ShowMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {}
}
