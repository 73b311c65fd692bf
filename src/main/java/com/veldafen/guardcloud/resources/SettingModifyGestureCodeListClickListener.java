/*
 * Click handler for buttons in the gesture-code list: it reads the row position from the view's
 * ContentValues tag and starts the gesture lock for that row and button.
 */
package com.veldafen.guardcloud.resources;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;

class SettingModifyGestureCodeListClickListener implements View.OnClickListener {
	final SettingModifyGestureCodeActivity.GestureCodeAdapter holder;

    SettingModifyGestureCodeListClickListener(SettingModifyGestureCodeActivity.GestureCodeAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.items == null)
			return;
		final int position = ((ContentValues)v.getTag()).getAsInteger("SettingModifyGestureCodeActivity");
		// The bounds check ignores a tag whose position no longer fits the adapter's current list.
		if (position < holder.items.size()) {
			// 仅当列表仍为当前数据时响应
			if (holder.items == holder.activity.gestureCodeItems)
				holder.activity.startGestureLock(position, (Button)v);
		}
	}
}
