/*
 * Reports a click on a profile record by passing its entry's gravity value to the item's listener.
 */
package com.veldafen.ui;

import android.view.View;

class ProfilerRecordClickListener implements View.OnClickListener {
	final BasicTaskProFiler.ProfileAdapter host;
	final BasicTaskProFiler.TextSpec entry;
	final BasicTaskProFiler.ProfileItem listener;
	
	ProfilerRecordClickListener(BasicTaskProFiler.ProfileAdapter host, BasicTaskProFiler.ProfileItem listener,
			BasicTaskProFiler.TextSpec entry) {
		this.host = host;
		this.listener = listener;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// The item's listener must be set before the click; the entry's gravity value is passed
		// through unchanged as the argument.
		listener.listener.onItemClick3(entry.gravity);
	}

}
