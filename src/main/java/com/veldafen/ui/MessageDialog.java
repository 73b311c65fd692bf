/*
 * Builds a themed dialog from a fixed layout with an optional title, a message or a custom content
 * view, and up to two buttons. DialogBuilder only stores values. create inflates the layout, fills
 * or hides each section from what was set, and wires each button to one of four click listener
 * classes that either call the builder's listeners or dismiss the dialog. Setters return the
 * builder so calls can be chained, and a later call to the same setter replaces the earlier value.
 */
package com.veldafen.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;

public class MessageDialog extends Dialog {

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public MessageDialog(Context context) {
		super(context);
	}

	public static class DialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * Defaults to false, so the back key does not cancel the dialog unless setCancelable(true)
		 * is called.
		 */
		private boolean cancelable;
		/**
		 * Package-private so PositiveClickListener and NegativeClickListener can read them at
		 * click time.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		private View contentView;
		/**
		 * Optional; when null, create adds the content view with full width and wrapped height.
		 */
		private LinearLayout.LayoutParams contentParams;

		public DialogBuilder(Context context) {
			this.context = context;
		}

		public DialogBuilder setTitle(int resourceId) {
			// getText returns a CharSequence; a styled string resource is not a String, so it is
			// converted with toString.
			this.title = context.getText(resourceId).toString();
			return this;
		}

		public DialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public DialogBuilder setMessage(int resourceId) {
			this.message = context.getText(resourceId).toString();
			return this;
		}

		public DialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public DialogBuilder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public DialogBuilder setContentView(View contentView,
				LinearLayout.LayoutParams contentParams) {
			this.contentView = contentView;
			this.contentParams = contentParams;
			return this;
		}

		public DialogBuilder setPositiveButton(int resourceId,
				DialogInterface.OnClickListener positiveListener) {
			this.positiveText = context.getText(resourceId).toString();
			this.positiveListener = positiveListener;
			return this;
		}

		public DialogBuilder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener positiveListener) {
			this.positiveText = positiveText;
			this.positiveListener = positiveListener;
			return this;
		}

		public DialogBuilder setNegativeButton(int resourceId,
				DialogInterface.OnClickListener negativeListener) {
			this.negativeText = context.getText(resourceId).toString();
			this.negativeListener = negativeListener;
			return this;
		}

		public DialogBuilder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener negativeListener) {
			this.negativeText = negativeText;
			this.negativeListener = negativeListener;
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		public MessageDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a new layout and builds a new dialog, but every dialog built from
			// one builder shares that builder's listeners.
			final MessageDialog dialog = new MessageDialog(context, R.style.CustomDialog);
			dialog.setCancelable(cancelable);

			View layout = inflater.inflate(R.layout.default_dlg_layout, null);
			// Only a null title hides the title bar and its divider; an empty string still shows
			// them.
			if (title != null) {
				((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
				layout.findViewById(R.id.view_dialog_title).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.view_dialog_top_divider).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.view_dialog_title).setVisibility(View.GONE);
				layout.findViewById(R.id.view_dialog_top_divider).setVisibility(View.GONE);
			}
			// A content view takes precedence over the message: the container's children are
			// removed and the view is added in their place. A message set alongside it is
			// therefore never shown, and with neither set the layout's own content is left as it
			// is.
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.view_dialog_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.view_dialog_content)).addView(contentView,
						contentParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : contentParams);
			} else if (message != null) {
				((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(message);
			}
			if (positiveText == null) {
				layout.findViewById(R.id.btn_dialog_positive).setVisibility(View.GONE);
			} else {
				((Button) layout.findViewById(R.id.btn_dialog_positive)).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.btn_dialog_positive)).setText(positiveText);
				// With a listener, a click only calls that listener and does not close the dialog;
				// without one, the button just dismisses the dialog.
				if (positiveListener != null) {
					layout.findViewById(R.id.btn_dialog_positive).setOnClickListener(new PositiveClickListener(this, dialog));
				} else {
					layout.findViewById(R.id.btn_dialog_positive).setOnClickListener(new DismissClickListener(this, dialog));
				}
			}
			if (negativeText == null) {
				layout.findViewById(R.id.btn_dialog_negative).setVisibility(View.GONE);
			} else {
				((Button) layout.findViewById(R.id.btn_dialog_negative)).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.btn_dialog_negative)).setText(negativeText);
				// Follows the same rule as the positive button, using the negative listener
				// classes.
				if (negativeListener != null) {
					layout.findViewById(R.id.btn_dialog_negative).setOnClickListener(new NegativeClickListener(this, dialog));
				} else {
					layout.findViewById(R.id.btn_dialog_negative).setOnClickListener(new NegativeDismissListener(this, dialog));
				}
			}

			// The divider between buttons shows only when both exist: with only a positive text
			// such as OK, it is hidden while the bottom bar stays visible.
			if (positiveText != null && negativeText != null) {
				layout.findViewById(R.id.view_dialog_bottom_btn_divider).setVisibility(View.VISIBLE);
			} else {
				layout.findViewById(R.id.view_dialog_bottom_btn_divider).setVisibility(View.GONE);
			}

			// With no button text at all, the bottom bar and the divider above it are both hidden.
			if (positiveText == null && negativeText == null) {
				layout.findViewById(R.id.view_dialog_bottom).setVisibility(View.GONE);
				layout.findViewById(R.id.view_dialog_bottom_divider).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.view_dialog_bottom).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.view_dialog_bottom_divider).setVisibility(View.VISIBLE);
			}
			dialog.setContentView(layout);
			// Touches outside never close the dialog, whatever was passed to setCancelable.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}

}
