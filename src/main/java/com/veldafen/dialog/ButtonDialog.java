/*
 * Builds a waiting dialog entirely in code: a white rounded panel holding a title, a container for
 * one progress view, a message and a button row, top to bottom. setButtonTexts and
 * setButtonListeners each rebuild the button row. setProgress forwards to whichever progress view
 * was set last. The dialog registers itself as its own dismiss listener, so any close stops a
 * spinning wheel and then tells the ButtonCallback.
 */
package com.veldafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldafen.ui.ProgressWheel;

/**
 * A waiting dialog: a title, a progress view (a horizontal bar or a wheel), a message and a row of
 * up to three buttons. Each button runs its listener; the dialog stays open unless the listener
 * closes it. The button callback hears when the dialog goes away.
 */
public class ButtonDialog extends Dialog implements DialogInterface.OnDismissListener
{
	/**
	 * Told when the dialog is dismissed. Listeners implement it under several method names; the
	 * dialog calls {@link #onDismiss()}, and each default hands the call on to the next form.
	 */
	public interface ButtonCallback
	{
		/**
		 * Called from the dialog's dismiss handling; unless overridden it falls through to
		 * onClick, so an implementer that overrides only onClick or only onPerform still hears the
		 * dismiss.
		 */
		default void onDismiss()
		{
			onClick();
		}

		default void onClick()
		{
			onPerform();
		}

		/**
		 * End of the chain: with nothing overridden a dismiss does nothing, and overriding an
		 * earlier form cuts off the later ones.
		 */
		default void onPerform()
		{
		}
	}

	/**
	 * Receives download or upload progress, 0 to 100.
	 */
	public interface ProgressCallback
	{
		void onProgress(int progress);
	}

	/** How many of the button texts and listeners are shown. */
	int buttonCount = 2;

	final boolean useHorizontalBar;

	private final TextView titleView;
	private final LinearLayout progressContainer;
	private final TextView messageView;
	private final LinearLayout buttonRow;

	/**
	 * Last view given to setProgressView; setProgress and onDismiss act on it by type, and a null
	 * or other type makes them do nothing.
	 */
	private View progressView;
	/**
	 * These start as empty arrays, and the setters turn null back into empty arrays, so
	 * layoutButtons can index them without null checks.
	 */
	private String[] buttonTexts = new String[0];
	private DialogListener[] buttonListeners = new DialogListener[0];
	private ButtonCallback buttonCallback;

	public ButtonDialog(Context context, boolean useHorizontalBar)
	{
		super(context);
		this.useHorizontalBar = useHorizontalBar;
		// Must come before setContentView, because asking for window features after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		root.setBackgroundDrawable(bg);
		root.setPadding(dp(16), dp(16), dp(16), dp(8));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setTextColor(Color.parseColor("#303030"));
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		progressContainer = new LinearLayout(context);
		progressContainer.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.topMargin = dp(12);
		root.addView(progressContainer, progressParams);

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.parseColor("#606060"));
		messageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = dp(12);
		root.addView(messageView, messageParams);

		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowParams.topMargin = dp(12);
		root.addView(buttonRow, rowParams);

		setContentView(root);
		// The window's own background is made transparent so only the rounded white panel shows.
		Window window = getWindow();
		if (window != null)
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Any close, whether from a button listener, the back key or an outside touch, goes
		// through onDismiss below; a later setOnDismissListener call would replace this.
		setOnDismissListener(this);
	}

	private int dp(float value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	public void setButtonCallback(ButtonCallback callback)
	{
		this.buttonCallback = callback;
	}

	@Override
	public void setTitle(CharSequence title)
	{
		titleView.setText(title);
		// A null or empty title hides the view rather than leaving a blank line.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message)
	{
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The horizontal bar counts 0 to 100; the wheel shows the same share of its circle.
	 */
	public void setProgressView(View view)
	{
		// Clears any earlier progress view, so the container holds at most one.
		progressContainer.removeAllViews();
		progressView = view;
		if (view != null)
		{
			// A ProgressBar spans the full width; any other view, such as the wheel, gets a 48dp
			// square.
			LinearLayout.LayoutParams params = view instanceof ProgressBar
					? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					: new LinearLayout.LayoutParams(dp(48), dp(48));
			progressContainer.addView(view, params);
			// The bar's max is fixed at 100 so setProgress values map one to one; a wheel starts
			// spinning at once.
			if (view instanceof ProgressBar)
				((ProgressBar) view).setMax(100);
			else if (view instanceof ProgressWheel)
				((ProgressWheel) view).startSpinning();
		}
	}

	public void setProgress(int progress)
	{
		// Takes a percent: 40 sets a bar to 40 of 100 and a wheel to 0.4 of its circle.
		if (progressView instanceof ProgressBar)
			((ProgressBar) progressView).setProgress(progress);
		else if (progressView instanceof ProgressWheel)
			((ProgressWheel) progressView).setProgress(progress / 100f);
	}

	public void setButtonTexts(String[] texts)
	{
		buttonTexts = texts == null ? new String[0] : texts;
		layoutButtons();
	}

	public void setButtonListeners(DialogListener[] listeners)
	{
		buttonListeners = listeners == null ? new DialogListener[0] : listeners;
		layoutButtons();
	}

	private void layoutButtons()
	{
		buttonRow.removeAllViews();
		// No more than buttonCount buttons are shown: with the default 2 and three texts, only the
		// first two appear, and with no texts the row is hidden.
		int count = Math.min(buttonCount, buttonTexts.length);
		buttonRow.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < count; i++)
		{
			TextView button = new TextView(getContext());
			button.setText(buttonTexts[i]);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTextColor(Color.parseColor("#44A2FF"));
			button.setPadding(0, dp(10), 0, dp(10));
			// A text beyond the end of the listener array gets no listener, so its button does
			// nothing and the dialog stays open.
			final DialogListener listener = i < buttonListeners.length ? buttonListeners[i] : null;
			final int which = i;
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.onClick(ButtonDialog.this, which);
				}
			});
			// Zero width with weight 1 splits the row equally among the buttons.
			buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Stops the wheel's animation before the callback runs; a horizontal bar needs nothing.
		if (progressView instanceof ProgressWheel)
			((ProgressWheel) progressView).stopSpinning();
		if (buttonCallback != null)
			buttonCallback.onDismiss();
	}
}
