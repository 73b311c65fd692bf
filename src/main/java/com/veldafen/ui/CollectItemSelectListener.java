/*
 * Forwards a click to the item's attach listener as an image click, passing the item's id.
 */
package com.veldafen.ui;

import android.view.View;

class CollectItemSelectListener implements View.OnClickListener {
	final CollectInputItem item;
	CollectItemSelectListener(CollectInputItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, and the click is ignored while none is set.
		if (item.attachClickListener != null) {
			item.attachClickListener.onAttachImageClick(item.getId());
		}
	}

}
