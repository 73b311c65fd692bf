/*
 * Forwards a choice from the road list dialog to UsualLoadActivity, closing the dialog first;
 * isMainLoad tells the activity whether the text is a main or a sub road.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class LoadDialogItemClickListener implements ItemSelectListener
{

	final UsualLoadActivity activity;
	final ListDialog dialog;
	final boolean isMainLoad;
	final List lst;

	LoadDialogItemClickListener(final UsualLoadActivity activity, final ListDialog dialog, final boolean flag,
			final List l)
	{
		this.activity = activity;
		this.dialog = dialog;
		isMainLoad = flag;
		lst = l;
	}

	@Override
	public void onItemSelect(AdapterView<?> parent, View view, int i, long l)
	{
		dialog.dismiss();
		// Index i matches lst because the dialog's items are copied from the same list, in order.
		activity.onLoadItemClick(i, isMainLoad, (String) lst.get(i));
	}
}
