/*
 * Click listener that dismisses the date picker popup it holds; DatePickerPopup uses it as the
 * confirm button's default action.
 */
package com.veldafen.dialog;

import android.view.View;

class PopupDismissListener implements View.OnClickListener
{
	final DatePickerPopup popup;

	PopupDismissListener(DatePickerPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View v)
	{
		popup.dismiss();
	}
}
