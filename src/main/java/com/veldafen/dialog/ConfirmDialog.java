/*
 * Builds a confirm dialog in code and keeps button setup in two five-slot arrays, texts and
 * listeners, indexed by role; every role setter only writes a slot. Nothing is laid out until
 * show, which rebuilds the button row from the slots, the button count and the extra-button flag
 * each time. Each click goes to perform, which dispatches on the stored listener's type and closes
 * the dialog only when the slot is empty. Title, message and check box setters change their views
 * at once.
 */
package com.veldafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

/**
 * A message dialog with an optional title, an optional "don't ask again" check box and one to
 * three buttons.
 * <p>
 * The screens name the buttons in many ways; each setter writes one of five roles: negative (the
 * left button: negative, left, first), cancel (cancel, dismiss, fourth), neutral (the middle or
 * extra button: neutral, middle, continue, extra, action), positive (the right button: positive,
 * right, second) and single (the confirm button: confirm, single, sure, third, callback). When the
 * dialog is shown the button count (set under several names; if never set, the number of roles
 * that have a listener) decides which roles get a button:
 * <ul>
 * <li>1: one button, for the single role, else positive, negative or cancel, the first that has a
 * listener; the neutral role is added as an extra button when it has a listener or was made
 * visible;</li>
 * <li>2: left negative or cancel, right positive or single, plus the neutral button as above;</li>
 * <li>3: left negative or cancel, middle neutral (or the other of cancel / positive), right
 * positive or single.</li>
 * </ul>
 * A button without a listener just closes the dialog; a button with one leaves closing to it.
 */
public class ConfirmDialog extends Dialog
{
	/**
	 * Told which way the user answered: true for the positive button, false for the negative one.
	 */
	public interface CallBack
	{
		void callback(boolean result);
	}

	/**
	 * Role indexes into texts and listeners; a DialogListener receives this index as which, for
	 * example 3 for the positive button.
	 */
	static final int NEGATIVE = 0;
	static final int CANCEL = 1;
	static final int NEUTRAL = 2;
	static final int POSITIVE = 3;
	static final int SINGLE = 4;

	private final String[] texts = new String[5];
	/**
	 * Holds a DialogListener, View.OnClickListener or CallBack per role. Every setter of a role
	 * overwrites the same slot, so the last call wins: setLeftListener followed by
	 * setNegativeCallback keeps only the callback.
	 */
	private final Object[] listeners = new Object[5];

	/** 0 until set: then the number of roles with a listener is used. */
	private int buttonCount = 0;
	/**
	 * Lets the neutral button appear without a listener in the one- and two-button layouts; with
	 * three buttons the middle one is chosen by other rules.
	 */
	private boolean extraButtonVisible = false;

	private final TextView titleView;
	private final TextView messageView;
	private final CheckBox checkBox;
	private final LinearLayout buttonRow;

	public ConfirmDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		root.setBackgroundDrawable(bg);
		root.setPadding(dp(18), dp(18), dp(18), dp(6));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setTextColor(Color.parseColor("#303030"));
		titleView.setGravity(Gravity.CENTER);
		// Hidden until setTitle gets non-empty text.
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.parseColor("#606060"));
		messageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = dp(10);
		root.addView(messageView, messageParams);

		checkBox = new CheckBox(context);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		checkBox.setTextColor(Color.parseColor("#606060"));
		// Hidden unless setCheckboxVisible(true) is called.
		checkBox.setVisibility(View.GONE);
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		checkParams.topMargin = dp(8);
		root.addView(checkBox, checkParams);

		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowParams.topMargin = dp(12);
		root.addView(buttonRow, rowParams);

		setContentView(root);
		Window window = getWindow();
		if (window != null)
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private int dp(float value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	// ---- title and message

	@Override
	public void setTitle(CharSequence title)
	{
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setDialogTitle(String title)
	{
		setTitle(title);
	}

	public void setTitleText(String title)
	{
		setTitle(title);
	}

	public void setMessage(String message)
	{
		// Unlike setTitle, this leaves visibility alone, so an empty message still keeps its 10dp
		// top margin.
		messageView.setText(message);
	}

	public void setMessageText(String message)
	{
		setMessage(message);
	}

	public void setMessageGravity(int gravity)
	{
		// Replaces the centred gravity set in the constructor, for example with Gravity.START for
		// long text.
		messageView.setGravity(gravity);
	}

	// ---- check box

	public void setCheckboxVisible(boolean visible)
	{
		checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCheckVisible(boolean visible)
	{
		setCheckboxVisible(visible);
	}

	public void setCheckboxText(String text)
	{
		checkBox.setText(text);
	}

	public void setCheckText(String text)
	{
		setCheckboxText(text);
	}

	public boolean isChecked()
	{
		// A box that was ticked and then hidden counts as unticked.
		return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
	}

	// ---- closing

	public void setOutsideCancelable(boolean cancelable)
	{
		setCanceledOnTouchOutside(cancelable);
	}

	public void setBackCancelable(boolean cancelable)
	{
		setCancelable(cancelable);
	}

	public void close()
	{
		dismiss();
	}

	public void dismissDialog()
	{
		dismiss();
	}

	/**
	 * Same as close and dismissDialog: closes without running any role listener.
	 */
	public void onPerform()
	{
		dismiss();
	}

	// ---- button count

	public void setButtonCount(int count)
	{
		// Zero or below means the roles with listeners are counted at show time; values above 3
		// are laid out the same as 3.
		this.buttonCount = count;
	}

	/**
	 * This and the following count setters are aliases that all write buttonCount.
	 */
	public void setStyle(int count)
	{
		setButtonCount(count);
	}

	public void setType(int count)
	{
		setButtonCount(count);
	}

	public void setDialogType(int count)
	{
		setButtonCount(count);
	}

	public void setMode(int count)
	{
		setButtonCount(count);
	}

	public void setButtonStyle(int count)
	{
		setButtonCount(count);
	}

	public void setButtonMode(int count)
	{
		setButtonCount(count);
	}

	public void setButtonType(int count)
	{
		setButtonCount(count);
	}

	public void setActionType(int count)
	{
		setButtonCount(count);
	}

	public void setIconType(int count)
	{
		setButtonCount(count);
	}

	public void setExtraButtonVisible(boolean visible)
	{
		// Read only at show time, so it has no effect on a dialog that is already showing until it
		// is shown again.
		this.extraButtonVisible = visible;
	}

	// ---- negative (left) role

	public void setNegativeText(String text)
	{
		// Text setters only store the text; the row is built at the next show.
		texts[NEGATIVE] = text;
	}

	public void setNegativeButtonText(String text)
	{
		texts[NEGATIVE] = text;
	}

	public void setLeftText(String text)
	{
		texts[NEGATIVE] = text;
	}

	public void setLeftButtonText(String text)
	{
		texts[NEGATIVE] = text;
	}

	public void setFirstButtonText(String text)
	{
		texts[NEGATIVE] = text;
	}

	/**
	 * Every listener setter of the negative role writes this same slot, whatever the listener
	 * type.
	 */
	public void setNegativeListener(DialogListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setLeftListener(DialogListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setLeftButtonListener(DialogListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setLeftClickListener(DialogListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setFirstListener(DialogListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setOnLeftClickListener(View.OnClickListener listener)
	{
		listeners[NEGATIVE] = listener;
	}

	public void setNegativeCallback(CallBack callBack)
	{
		listeners[NEGATIVE] = callBack;
	}

	// ---- cancel role

	public void setCancelText(String text)
	{
		texts[CANCEL] = text;
	}

	public void setCancelListener(DialogListener listener)
	{
		listeners[CANCEL] = listener;
	}

	/**
	 * Stores the cancel button's listener only; nothing is registered with the dialog for back-key
	 * cancelling.
	 */
	public void setOnCancelListener(DialogListener listener)
	{
		listeners[CANCEL] = listener;
	}

	public void setCancelCallback(DialogListener listener)
	{
		listeners[CANCEL] = listener;
	}

	/**
	 * Fills the cancel button's slot only; no dismiss listener is registered with the dialog.
	 */
	public void setDismissListener(DialogListener listener)
	{
		listeners[CANCEL] = listener;
	}

	public void setFourthListener(DialogListener listener)
	{
		listeners[CANCEL] = listener;
	}

	// ---- neutral (middle / extra) role

	public void setNeutralText(String text)
	{
		texts[NEUTRAL] = text;
	}

	public void setNeutralButtonText(String text)
	{
		texts[NEUTRAL] = text;
	}

	public void setMiddleText(String text)
	{
		texts[NEUTRAL] = text;
	}

	public void setContinueText(String text)
	{
		texts[NEUTRAL] = text;
	}

	public void setExtraButtonText(String text)
	{
		texts[NEUTRAL] = text;
	}

	public void setNeutralListener(DialogListener listener)
	{
		listeners[NEUTRAL] = listener;
	}

	public void setMiddleListener(DialogListener listener)
	{
		listeners[NEUTRAL] = listener;
	}

	public void setActionListener(DialogListener listener)
	{
		listeners[NEUTRAL] = listener;
	}

	/**
	 * A View.OnClickListener stored here is handed the clicked button view, not the dialog.
	 */
	public void setOnMiddleClickListener(View.OnClickListener listener)
	{
		listeners[NEUTRAL] = listener;
	}

	// ---- positive (right) role

	public void setPositiveText(String text)
	{
		texts[POSITIVE] = text;
	}

	public void setPositiveButtonText(String text)
	{
		texts[POSITIVE] = text;
	}

	public void setRightText(String text)
	{
		texts[POSITIVE] = text;
	}

	public void setRightButtonText(String text)
	{
		texts[POSITIVE] = text;
	}

	public void setSecondButtonText(String text)
	{
		texts[POSITIVE] = text;
	}

	public void setPositiveListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setOnConfirmListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setRightListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setRightButtonListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setRightClickListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setSecondListener(DialogListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setOnRightClickListener(View.OnClickListener listener)
	{
		listeners[POSITIVE] = listener;
	}

	public void setPositiveCallback(CallBack callBack)
	{
		// A CallBack on the positive role receives true when its button is clicked.
		listeners[POSITIVE] = callBack;
	}

	// ---- single (confirm) role

	public void setConfirmText(String text)
	{
		texts[SINGLE] = text;
	}

	public void setConfirmButtonText(String text)
	{
		texts[SINGLE] = text;
	}

	public void setSingleButtonText(String text)
	{
		texts[SINGLE] = text;
	}

	public void setSingleConfirmText(String text)
	{
		texts[SINGLE] = text;
	}

	public void setSureText(String text)
	{
		texts[SINGLE] = text;
	}

	public void setConfirmListener(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setConfirmCallback(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setCallback(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setSingleConfirmListener(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setSingleClickListener(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setThirdListener(DialogListener listener)
	{
		listeners[SINGLE] = listener;
	}

	public void setOnConfirmClickListener(View.OnClickListener listener)
	{
		listeners[SINGLE] = listener;
	}

	// ---- showing

	public void showDialog()
	{
		show();
	}

	public void createDialog()
	{
		show();
	}

	@Override
	public void show()
	{
		// The row is rebuilt on every show, so setter changes made between shows take effect,
		// while changes made during a show do not.
		layoutButtons();
		super.show();
	}

	private boolean hasListener(int role)
	{
		return listeners[role] != null;
	}

	private boolean hasContent(int role)
	{
		// A role has content when it has a listener or any non-empty text; a text alone does not
		// count as a listener.
		return listeners[role] != null || (texts[role] != null && texts[role].length() > 0);
	}

	private int firstWithListener(int... roles)
	{
		for (int role : roles)
			if (hasListener(role))
				return role;
		// Returns -1 when no listed role has a listener, and callers then fall back to a fixed
		// role.
		return -1;
	}

	private int firstWithContent(int... roles)
	{
		for (int role : roles)
			if (hasContent(role))
				return role;
		return -1;
	}

	/**
	 * Returns the first non-empty text among the roles in order, or null, so a role can borrow
	 * another role's text.
	 */
	private String firstText(int... roles)
	{
		for (int role : roles)
			if (texts[role] != null && texts[role].length() > 0)
				return texts[role];
		return null;
	}

	private void layoutButtons()
	{
		buttonRow.removeAllViews();
		// Auto count: each role with a listener counts once, clamped to 1..3. Negative and
		// positive listeners give 2, none gives 1 and all five give 3. Texts never add to the
		// count, so a negative text with only a positive listener yields one button.
		int count = buttonCount;
		if (count <= 0)
		{
			count = 0;
			for (int role = NEGATIVE; role <= SINGLE; role++)
				if (hasListener(role))
					count++;
			count = Math.max(1, Math.min(3, count));
		}

		// Fallback labels from string resources for buttons whose role has no text.
		String cancelDefault = getContext().getString(R.string.cancel);
		String confirmDefault = getContext().getString(R.string.confirm);
		String continueDefault = getContext().getString(R.string.continue_text);
		// The neutral button is an extra button only in the one- and two-button layouts; with
		// count 2 it adds a middle button, so three appear.
		boolean neutralShown = hasListener(NEUTRAL) || extraButtonVisible;

		if (count == 1)
		{
			// One button: the single role wins over positive, negative and cancel when it has a
			// listener. With no listener at all, the single role is used and its click just closes
			// the dialog.
			int role = firstWithListener(SINGLE, POSITIVE, NEGATIVE, CANCEL);
			if (role < 0)
				role = SINGLE;
			// Text search goes own role, then single, then positive, then the neutral text if the
			// neutral button is hidden; a positive listener with only setConfirmText("OK")
			// therefore shows OK.
			String text = firstText(role, SINGLE, POSITIVE);
			if (text == null && !neutralShown)
				text = texts[NEUTRAL];
			// The neutral button goes first, to the left of the main one.
			if (neutralShown)
				addButton(NEUTRAL, orDefault(texts[NEUTRAL], continueDefault));
			addButton(role, orDefault(text, confirmDefault));
			return;
		}

		// Left button: negative if it has a listener or text, else cancel, even when cancel is
		// empty.
		int left = firstWithContent(NEGATIVE, CANCEL);
		if (left < 0)
			left = CANCEL;
		int right;
		// With three buttons, no neutral listener and both positive and single listeners, single
		// goes on the right so positive can fill the middle.
		if (count >= 3 && !hasListener(NEUTRAL) && hasListener(POSITIVE) && hasListener(SINGLE))
			right = SINGLE;
		else
		{
			// Otherwise positive, then single, by listener; with neither, positive if it has text,
			// else single.
			right = firstWithListener(POSITIVE, SINGLE);
			if (right < 0)
				right = hasContent(POSITIVE) ? POSITIVE : SINGLE;
		}

		// A negative left button can borrow the cancel text; a cancel left button uses only its
		// own text.
		addButton(left, orDefault(left == NEGATIVE ? firstText(NEGATIVE, CANCEL) : texts[CANCEL], cancelDefault));
		if (count >= 3)
		{
			// The middle button is, in order: the neutral listener; positive when single took the
			// right; cancel when negative took the left and cancel has content; else a neutral
			// button that only closes. Negative, positive and single listeners thus give negative,
			// positive and single buttons.
			if (hasListener(NEUTRAL))
				addButton(NEUTRAL, orDefault(texts[NEUTRAL], continueDefault));
			else if (right == SINGLE && hasListener(POSITIVE))
				addButton(POSITIVE, orDefault(firstText(NEUTRAL, POSITIVE), continueDefault));
			else if (left == NEGATIVE && hasContent(CANCEL))
				addButton(CANCEL, orDefault(texts[CANCEL], cancelDefault));
			else
				addButton(NEUTRAL, orDefault(texts[NEUTRAL], continueDefault));
		}
		else if (neutralShown)
			addButton(NEUTRAL, orDefault(texts[NEUTRAL], continueDefault));
		// The right text prefers its own role's text, falls back to the other of single and
		// positive, then to the confirm default.
		addButton(right, orDefault(right == SINGLE ? firstText(SINGLE, POSITIVE) : firstText(POSITIVE, SINGLE), confirmDefault));
	}

	private static String orDefault(String text, String fallback)
	{
		// Null and empty text both take the fallback.
		return text == null || text.length() == 0 ? fallback : text;
	}

	private void addButton(final int role, String text)
	{
		// A 1px grey divider goes before every button except the first.
		if (buttonRow.getChildCount() > 0)
		{
			View divider = new View(getContext());
			divider.setBackgroundColor(Color.parseColor("#D7D7D9"));
			buttonRow.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Negative and cancel buttons are grey, and all other buttons are blue.
		button.setTextColor(Color.parseColor(role == NEGATIVE || role == CANCEL ? "#8F8F8F" : "#44A2FF"));
		button.setPadding(dp(4), dp(12), dp(4), dp(12));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				perform(role, v);
			}
		});
		// Weight 1 with zero width gives each button an equal share, while the dividers keep their
		// 1px.
		buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Runs the role's listener; with none the dialog just closes.
	 */
	void perform(int role, View button)
	{
		// Dispatch depends on the stored type. A DialogListener gets the dialog and the role
		// index, and a View.OnClickListener gets the button view. A CallBack gets false for
		// negative and cancel and true for neutral, positive and single. A listener that wants the
		// dialog closed must call dismiss itself.
		Object listener = listeners[role];
		if (listener instanceof DialogListener)
			((DialogListener) listener).onClick(this, role);
		else if (listener instanceof View.OnClickListener)
			((View.OnClickListener) listener).onClick(button);
		else if (listener instanceof CallBack)
			((CallBack) listener).callback(role != NEGATIVE && role != CANCEL);
		else
			dismiss();
	}
}
