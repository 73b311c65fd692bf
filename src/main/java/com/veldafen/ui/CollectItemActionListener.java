/*
 * Forwards a click to the item's attach listener as a text click, passing the item's id.
 */
package com.veldafen.ui;

import android.view.View;

class CollectItemActionListener implements View.OnClickListener{
	
	final CollectInputItem item;
	CollectItemActionListener(CollectInputItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, and the click is ignored while none is set.
		if (item.attachClickListener != null) {
			item.attachClickListener.onAttachTextClick(item.getId());
		}
	}

}
