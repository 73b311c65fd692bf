/*
 * Builds a bottom sheet entirely in code: a vertical white layout holding a title, a ListView and
 * a cancel text, set into a plain Dialog with no title bar. Settings called before the first
 * show() are stored in fields and also pushed into the views. show() then applies them once,
 * guarded by built: it chooses the row layout and choice mode and docks the window to the bottom
 * at full width. Row taps go from the ListView's click listener through report(), which hands them
 * to whichever single listener was stored last. Showing, cancelling and dismissing all act on the
 * one wrapped Dialog.
 */
package com.veldafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen listing choices: texts, or the rows of an adapter. A tap on a
 * row reports it to the listener set (under any of its names); the listener closes the dialog
 * when it is done. In multi-select mode each tap also toggles the row's check mark. When the
 * dialog can be cancelled a "取消" button closes it.
 */
public class ListDialog
{
	/**
	 * Told the index of the picked row and its view.
	 */
	public interface ItemSelectListener
	{
		/**
		 * Gets only the position, as the index, and the row view; the parent and the row id of the
		 * click are dropped.
		 */
		void onItemSelected(int index, View v);
	}

	/**
	 * Told the picked row as a list click.
	 */
	public interface DialogItemListener
	{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final ListView listView;
	private final TextView cancelView;
	/**
	 * Texts given to the first constructor; null when the dialog was built from an adapter, and in
	 * that case show() leaves the list's adapter alone.
	 */
	private final String[] items;

	private boolean titleVisible = true;
	private boolean multiSelect = false;
	private boolean cancelable = true;
	/**
	 * Set by the first show(), so the adapter, choice mode and window layout are applied only
	 * once; a later setMultiSelect no longer changes rows already built.
	 */
	private boolean built = false;

	/**
	 * Holds one listener of any of the four accepted types; each setter replaces it, and while it
	 * is null report() does nothing.
	 */
	private Object itemListener;

	public ListDialog(Context context, String[] items, View anchor)
	{
		this(context, items, null, anchor);
	}

	public ListDialog(Context context, ListAdapter adapter, View anchor)
	{
		this(context, null, adapter, anchor);
	}

	/**
	 * Each public constructor passes exactly one of items and adapter, the other as null.
	 */
	private ListDialog(Context context, String[] items, ListAdapter adapter, View anchor)
	{
		this.context = context;
		this.items = items;
		dialog = new Dialog(context);
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		titleView = new TextView(context);
		titleView.setText("请选择");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.parseColor("#8F8F8F"));
		titleView.setPadding(dp(10), dp(12), dp(10), dp(12));
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		// An adapter is attached at once; text items wait for show(), because their row layout
		// depends on the multi-select setting.
		if (adapter != null)
			listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		cancelView = new TextView(context);
		cancelView.setText("取消");
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancelView.setTextColor(Color.parseColor("#44A2FF"));
		cancelView.setPadding(dp(10), dp(12), dp(10), dp(12));
		cancelView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses cancel() rather than dismiss(), so a listener set through
				// setOnCancelListener also hears this button.
				dialog.cancel();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = dp(6);
		root.addView(cancelView, cancelParams);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Every tap goes through report(), which reads the listener at tap time, so a
				// listener set after construction or after show() still takes effect.
				report(parent, view, position, id);
			}
		});

		dialog.setContentView(root);
	}

	private int dp(float value)
	{
		// Converts dp to pixels with the screen density and truncates the result: at density 2.75,
		// dp(12) gives 33.0 → 33 and dp(10) gives 27.5 → 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	void report(AdapterView<?> parent, View view, int position, long id)
	{
		Object listener = itemListener;
		// Tested in this order, so an object implementing more than one of the types gets only the
		// first matching call. The package-level ItemSelectListener needs its full name because
		// the nested interface of the same simple name shadows it inside this class.
		if (listener instanceof com.veldafen.dialog.ItemSelectListener)
			((com.veldafen.dialog.ItemSelectListener) listener).onItemSelected(parent, view, position, id);
		else if (listener instanceof AdapterView.OnItemClickListener)
			((AdapterView.OnItemClickListener) listener).onItemClick(parent, view, position, id);
		else if (listener instanceof DialogItemListener)
			((DialogItemListener) listener).onItemClick(parent, view, position, id);
		else if (listener instanceof ItemSelectListener)
			((ItemSelectListener) listener).onItemSelected(position, view);
	}

	// ---- settings; each returns this so show() can follow

	public ListDialog setTitleVisible(boolean visible)
	{
		this.titleVisible = visible;
		// The view is changed now and set again from the stored flag at the first show().
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * In multi-select mode the rows carry check marks that each tap toggles.
	 */
	public ListDialog setMultiSelect(boolean multiSelect)
	{
		// Only stored; show() reads it the first time to pick the check-mark row layout and
		// CHOICE_MODE_MULTIPLE.
		this.multiSelect = multiSelect;
		return this;
	}

	/**
	 * Whether the back key and the "取消" button close the dialog.
	 */
	public ListDialog setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		dialog.setCancelable(cancelable);
		// With cancelable false the cancel row becomes GONE, so it takes no space in the sheet.
		cancelView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
		return this;
	}

	public ListDialog cancelable(boolean cancelable)
	{
		return setCancelable(cancelable);
	}

	public ListDialog prepare(boolean cancelable)
	{
		return setCancelable(cancelable);
	}

	public ListDialog createDialog(boolean cancelable)
	{
		return setCancelable(cancelable);
	}

	/**
	 * Whether a touch outside the sheet closes it.
	 */
	public ListDialog setOutsideCancelable(boolean cancelable)
	{
		// Goes straight to the Dialog without storing a field, so show() does not apply it again.
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public ListDialog setCancelableOutside(boolean cancelable)
	{
		return setOutsideCancelable(cancelable);
	}

	public ListDialog setCancelOnTouchOutside(boolean cancelable)
	{
		return setOutsideCancelable(cancelable);
	}

	public ListDialog setTitle(String title)
	{
		titleView.setText(title);
		return this;
	}

	public ListDialog setDialogTitle(String title)
	{
		setTitle(title);
		return this;
	}

	// ---- listeners

	public void setOnCancelListener(DialogInterface.OnCancelListener listener)
	{
		dialog.setOnCancelListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		dialog.setOnDismissListener(listener);
	}

	public void setItemSelectListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		// Every listener setter writes this same field, so the last one called wins whatever its
		// type.
		itemListener = listener;
	}

	public void setItemSelectListener(ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setOnItemSelectListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setOnItemSelectedListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setOnItemClickListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		itemListener = listener;
	}

	public void setItemListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setOnItemPickListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setDismissListener(com.veldafen.dialog.ItemSelectListener listener)
	{
		itemListener = listener;
	}

	public void setItemClickListener(DialogItemListener listener)
	{
		itemListener = listener;
	}

	// ---- showing

	public void show()
	{
		if (!built)
		{
			built = true;
			if (items != null)
			{
				// simple_list_item_multiple_choice gives each row a check mark and
				// simple_list_item_1 a plain text line; an adapter passed to the constructor keeps
				// its own rows.
				listView.setAdapter(new ArrayAdapter<String>(context, multiSelect
						? android.R.layout.simple_list_item_multiple_choice
						: android.R.layout.simple_list_item_1, items));
			}
			// Set for adapter-built lists as well; with CHOICE_MODE_NONE the ListView keeps no
			// checked rows.
			listView.setChoiceMode(multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
			titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
			cancelView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
			// getWindow() may be null; then the sheet still shows, but without the bottom,
			// full-width layout.
			Window window = dialog.getWindow();
			if (window != null)
			{
				// A transparent window background leaves only the white root layout visible, with
				// no default dialog frame around it.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setGravity(Gravity.BOTTOM);
				WindowManager.LayoutParams params = window.getAttributes();
				// MATCH_PARENT width spans the screen; WRAP_CONTENT height lets the sheet grow
				// with the number of rows.
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
			}
		}
		dialog.show();
	}

	public void dismiss()
	{
		// Dismisses only a dialog that is showing; cancel() below has no such check.
		if (dialog.isShowing())
			dialog.dismiss();
	}

	public void cancel()
	{
		dialog.cancel();
	}
}
