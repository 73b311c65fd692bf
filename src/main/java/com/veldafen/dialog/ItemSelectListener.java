package com.veldafen.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Receives the row picked in a {@link ListDialog}. The app's listeners implement it under several
 * method names; the dialog calls {@link #onItemSelected}, and each default hands the call on to the
 * next form, so whichever one a listener overrides is the one that runs.
 */
public interface ItemSelectListener
{
	default void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		onItemClick(parent, view, position, id);
	}

	default void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		onOptionSelected(parent, view, position, id);
	}

	default void onOptionSelected(AdapterView<?> parent, View view, int position, long id)
	{
		onItemSelect(parent, view, position, id);
	}

	default void onItemSelect(AdapterView<?> parent, View view, int position, long id)
	{
	}
}
