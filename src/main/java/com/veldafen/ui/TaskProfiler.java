package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical panel that shows the profile of one task record. Subclasses build their rows in
 * bindResult; the screens hand the record over under bindResult, bindTask, setTask or
 * setTaskInfo, which all do the same.
 */
public abstract class TaskProfiler<T> extends LinearLayout {
	protected static final String TAG = "TaskProfiler";

	/**
	 * What a screen passes to setProfileItemListener: it is told the tag of the clicked row. A
	 * screen writes either onProfileItemClick or onItemClick3; each hands over to the other, so
	 * the one the screen writes is the one that runs.
	 */
	public interface ProfileItemListener extends BasicTaskProFiler.ItemClickListener {
		default void onProfileItemClick(int tag) {
			onItemClick3(tag);
		}

		@Override
		default void onItemClick3(int tag) {
			onProfileItemClick(tag);
		}
	}

	public TaskProfiler(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TaskProfiler(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows the given record. */
	public abstract void bindResult(T result);

	public void bindTask(T task) {
		bindResult(task);
	}

	public void setTask(T task) {
		bindResult(task);
	}

	public void setTaskInfo(T task) {
		bindResult(task);
	}
}
