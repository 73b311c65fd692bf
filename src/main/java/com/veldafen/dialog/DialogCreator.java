/*
 * Single-method contract for objects that build a Dialog and return it; ConfirmDialogBuilder
 * implements it.
 */
package com.veldafen.dialog;

import android.app.Dialog;

public interface DialogCreator
{
	public Dialog createDialog();
}
