package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws a gesture code with one finger. Each dot the
 * finger comes near is added once, in order; lifting the finger reports the drawn pattern. A
 * pattern is stored as a string with one character per dot, row * 3 + column (0 to 8).
 */
public class LockPatternView extends View
{
	/**
	 * One dot of the grid, by row and column (0 to 2).
	 */
	public static final class PatternCell
	{
		final int row;
		final int column;

		PatternCell(int row, int column)
		{
			this.row = row;
			this.column = column;
		}

		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof PatternCell))
				return false;
			PatternCell other = (PatternCell) o;
			return row == other.row && column == other.column;
		}

		@Override
		public int hashCode()
		{
			return row * 3 + column;
		}

		@Override
		public String toString()
		{
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * How the drawn pattern is coloured: as drawn (Correct), or red after a failed check (Wrong).
	 */
	public enum DisplayMode
	{
		Correct, Animate, Wrong
	}

	/**
	 * Told as a pattern is drawn.
	 */
	public interface PatternListener
	{
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<PatternCell> pattern);

		void onPatternDetected(List<PatternCell> pattern);
	}

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
	private final boolean[][] drawn = new boolean[3][3];

	private PatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inProgress = false;
	private float touchX = -1;
	private float touchY = -1;

	public LockPatternView(Context context)
	{
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		dotPaint.setStyle(Paint.Style.FILL);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(4 * density);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		setClickable(true);
	}

	// ---- conversions

	/**
	 * One character per dot, row * 3 + column; null for a null pattern.
	 */
	public static String patternToString(List<PatternCell> pattern)
	{
		if (pattern == null)
			return "";
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++)
		{
			PatternCell cell = pattern.get(i);
			bytes[i] = (byte) (cell.row * 3 + cell.column);
		}
		return new String(bytes);
	}

	/**
	 * The reverse of {@link #patternToString}; an empty list for a null or empty string.
	 */
	public static List<PatternCell> stringToPattern(String string)
	{
		List<PatternCell> result = new ArrayList<PatternCell>();
		if (string == null)
			return result;
		byte[] bytes = string.getBytes();
		for (byte b : bytes)
			result.add(new PatternCell(b / 3, b % 3));
		return result;
	}

	// ---- control

	public void setOnPatternListener(PatternListener listener)
	{
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode)
	{
		this.displayMode = mode;
		invalidate();
	}

	public void clearPattern()
	{
		pattern.clear();
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				drawn[r][c] = false;
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	public void enableInput()
	{
		inputEnabled = true;
	}

	public void disableInput()
	{
		inputEnabled = false;
	}

	// ---- geometry

	private float cellWidth()
	{
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight()
	{
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column)
	{
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row)
	{
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	/**
	 * The dot whose hit circle (a third of the cell) holds the point, or null.
	 */
	private PatternCell hitCell(float x, float y)
	{
		float radius = Math.min(cellWidth(), cellHeight()) / 3f;
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
			{
				float dx = x - centerX(c);
				float dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius)
					return new PatternCell(r, c);
			}
		return null;
	}

	private void addCell(PatternCell cell)
	{
		if (drawn[cell.row][cell.column])
			return;
		// A dot passed over on a straight line between two dots is taken in too.
		if (!pattern.isEmpty())
		{
			PatternCell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row;
			int dc = cell.column - last.column;
			if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0))
			{
				PatternCell middle = new PatternCell(last.row + dr / 2, last.column + dc / 2);
				if (!drawn[middle.row][middle.column])
				{
					drawn[middle.row][middle.column] = true;
					pattern.add(middle);
				}
			}
		}
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null)
			listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<PatternCell>(pattern)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!inputEnabled || !isEnabled())
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				clearPattern();
				if (listener != null)
					listener.onPatternCleared();
				inProgress = true;
				if (listener != null)
					listener.onPatternStart();
				touchX = x;
				touchY = y;
				PatternCell first = hitCell(x, y);
				if (first != null)
					addCell(first);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!inProgress)
					return true;
				touchX = x;
				touchY = y;
				PatternCell cell = hitCell(x, y);
				if (cell != null)
					addCell(cell);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				if (!inProgress)
					return true;
				inProgress = false;
				if (!pattern.isEmpty() && listener != null)
					listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				if (listener != null)
					listener.onPatternCleared();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int lineColor = displayMode == DisplayMode.Wrong ? Color.parseColor("#FF4444") : Color.parseColor("#44A2FF");
		float radius = Math.min(cellWidth(), cellHeight()) / 3f;
		if (radius <= 0)
			return;

		if (!pattern.isEmpty())
		{
			path.reset();
			for (int i = 0; i < pattern.size(); i++)
			{
				PatternCell cell = pattern.get(i);
				if (i == 0)
					path.moveTo(centerX(cell.column), centerY(cell.row));
				else
					path.lineTo(centerX(cell.column), centerY(cell.row));
			}
			if (inProgress)
				path.lineTo(touchX, touchY);
			pathPaint.setColor(lineColor);
			canvas.drawPath(path, pathPaint);
		}

		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
			{
				boolean on = drawn[r][c];
				ringPaint.setColor(on ? lineColor : Color.parseColor("#CCCCCC"));
				canvas.drawCircle(centerX(c), centerY(r), radius, ringPaint);
				dotPaint.setColor(on ? lineColor : Color.parseColor("#CCCCCC"));
				canvas.drawCircle(centerX(c), centerY(r), radius / 3f, dotPaint);
			}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		return new SavedState(super.onSaveInstanceState(), patternToString(pattern), displayMode.ordinal(),
				inputEnabled);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		clearPattern();
		for (PatternCell cell : stringToPattern(saved.pattern))
		{
			drawn[cell.row][cell.column] = true;
			pattern.add(cell);
		}
		displayMode = DisplayMode.values()[saved.displayMode];
		inputEnabled = saved.inputEnabled;
		invalidate();
	}

	/**
	 * The drawn pattern, display mode and input state kept across a re-creation.
	 */
	public static class SavedState extends View.BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final String pattern;
		final int displayMode;
		final boolean inputEnabled;

		SavedState(Parcelable superState, String pattern, int displayMode, boolean inputEnabled)
		{
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
		}

		SavedState(Parcel in)
		{
			super(in);
			pattern = in.readString();
			displayMode = in.readInt();
			inputEnabled = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeString(pattern);
			out.writeInt(displayMode);
			out.writeInt(inputEnabled ? 1 : 0);
		}
	}
}
