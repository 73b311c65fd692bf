package com.veldafen.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * The home screens' "my star level" dialog: the message dialog with a row of five stars above the
 * message, filled to the user's level (halves shown). Buttons, texts and listeners are those of
 * {@link ConfirmDialog}; {@link #setContent(String)} sets the message.
 */
public class StarLevelDialog extends ConfirmDialog {

	public static final int MAX_STARS = 5;

	private final RatingBar ratingBar;

	public StarLevelDialog(Context context, float starLevel) {
		super(context);
		ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleIndicator);
		ratingBar.setNumStars(MAX_STARS);
		ratingBar.setStepSize(0.5f);
		ratingBar.setIsIndicator(true);
		setStarLevel(starLevel);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		View root = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
		if (root instanceof LinearLayout) {
			// after the title, before the message
			((LinearLayout) root).addView(ratingBar, 1, params);
		}
	}

	/** Shows the level, kept within 0 to 5 stars. */
	public void setStarLevel(float starLevel) {
		float level = Math.max(0f, Math.min(MAX_STARS, starLevel));
		ratingBar.setRating(level);
	}

	public float getStarLevel() {
		return ratingBar.getRating();
	}

	public void setContent(String content) {
		setMessage(content);
	}
}
