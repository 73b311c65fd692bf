package com.veldafen.dialog;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entrance animation for a dialog's view. A subclass sets {@link #duration} and, in
 * {@link #animate}, hands the animators for the target to {@code animatorSet.playTogetherAndStart(...)}, which plays
 * them together.
 */
public abstract class DialogStyle
{
	protected long duration = 500;

	protected final Together animatorSet = new Together();

	public abstract void animate(View target);

	/**
	 * The set the subclasses fill: {@code playTogetherAndStart} plays the given animators together over the style's
	 * duration and starts them.
	 */
	protected class Together
	{
		final AnimatorSet set = new AnimatorSet();

		public void playTogetherAndStart(Animator... items)
		{
			set.playTogether(items);
			set.setDuration(duration);
			set.start();
		}
	}
}
