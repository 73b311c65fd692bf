package com.veldafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A popup that slides up from the bottom of the screen. A subclass builds its view in
 * {@link #createView} and fills it in {@link #bindView}; {@link #show} calls both, then shows the
 * view in a dialog as wide as the screen times the scale.
 */
public abstract class BasePopup
{
	protected static final String TAG = "BasePopup";

	private final Context popupContext;

	/** The view of the calling screen the popup belongs to; may be null. */
	protected View anchor;

	private Dialog dialog;

	private float scale = 1f;

	private boolean cancelable = true;

	private boolean outsideCancelable = true;

	public BasePopup(Context context, View anchor)
	{
		this.popupContext = context;
		this.anchor = anchor;
	}

	public abstract View createView();

	public abstract void bindView();

	/**
	 * Width of the popup as a share of the screen width, 0 to 1.
	 */
	protected void setScale(float scale)
	{
		this.scale = scale;
	}

	protected int dpToPx(float dp)
	{
		DisplayMetrics metrics = popupContext.getResources().getDisplayMetrics();
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
	}

	/**
	 * Whether the back key closes the popup.
	 */
	public BasePopup setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		if (dialog != null)
			dialog.setCancelable(cancelable);
		return this;
	}

	/**
	 * Whether a touch outside the popup closes it.
	 */
	public BasePopup setOutsideCancelable(boolean outsideCancelable)
	{
		this.outsideCancelable = outsideCancelable;
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(outsideCancelable);
		return this;
	}

	public void show()
	{
		if (dialog == null)
		{
			dialog = new Dialog(popupContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = createView();
			dialog.setContentView(view);
			bindView();
			Window window = dialog.getWindow();
			if (window != null)
			{
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setGravity(Gravity.BOTTOM);
				DisplayMetrics metrics = popupContext.getResources().getDisplayMetrics();
				WindowManager.LayoutParams params = window.getAttributes();
				params.width = (int) (metrics.widthPixels * scale);
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
			}
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(outsideCancelable);
		dialog.show();
	}

	public void dismiss()
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
