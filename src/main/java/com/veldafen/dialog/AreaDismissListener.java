/*
 * Click listener that closes the area picker popup it holds; AreaPickerPopup uses it as the
 * confirm button's default action.
 */
package com.veldafen.dialog;

import android.view.View;

class AreaDismissListener implements View.OnClickListener
{
	final AreaPickerPopup popup;

	AreaDismissListener(AreaPickerPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View v)
	{
		popup.dismiss();
	}
}
