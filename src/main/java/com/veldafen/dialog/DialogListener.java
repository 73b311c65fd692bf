package com.veldafen.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Action of one dialog button. The app's listeners implement it under several method names; the
 * dialogs call {@link #onClick(DialogInterface, int)}, and each default hands the call on to the
 * next form, so whichever one a listener overrides is the one that runs.
 */
public interface DialogListener
{
	default void onClick(DialogInterface dialog, int which)
	{
		onClick();
	}

	default void onClick()
	{
		onConfirm();
	}

	default void onConfirm()
	{
		onButtonClick();
	}

	default void onButtonClick()
	{
		onPerform();
	}

	default void onPerform()
	{
		onAction();
	}

	default void onAction()
	{
		onClick((View) null);
	}

	default void onClick(View view)
	{
	}
}
