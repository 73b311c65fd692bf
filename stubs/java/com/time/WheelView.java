package com.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel-picker library's WheelView: a vertical wheel of text items from a
 * {@link WheelAdapter}. It draws the current item in the middle with its neighbours above and
 * below, the label after the current item, and moves by dragging (it settles on the nearest item;
 * a cyclic wheel wraps around). Listeners hear every change of the current item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    /** Text size in pixels; 0 or less means the default (18 sp). */
    public int textSize;

    /** Extra pixels of height per item. */
    public int itemOffset;

    private WheelAdapter adapter;

    private int currentItem;

    private boolean cyclic;

    private String label;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint();

    private float lastY;

    /** Drag distance not yet turned into item steps. */
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes {@code index} the current item (wrapped round on a cyclic wheel, else ignored when out
     * of range) and tells the listeners when it changed.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private float textSizePx() {
        if (textSize > 0) {
            return textSize;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        return (int) (textSizePx() * 2) + Math.max(itemOffset, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemPaint.setTextSize(textSizePx());
        int maxLength = adapter == null ? 4 : Math.max(adapter.getMaxLength(), 2);
        int wanted = (int) (textSizePx() * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        float size = textSizePx();
        itemPaint.setTextSize(size);
        valuePaint.setTextSize(size);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int n = -half; n <= half; n++) {
            int index = currentItem + n;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + n * itemHeight + dragOffset + size / 3f;
            if (n == 0 && label != null && label.length() > 0) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y, n == 0 ? valuePaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                stepByDrag();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int itemHeight = itemHeight();
                if (Math.abs(dragOffset) > itemHeight / 2f) {
                    moveBy(dragOffset > 0 ? -1 : 1);
                }
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Turns whole item heights of drag into item steps (dragging down shows earlier items). */
    private void stepByDrag() {
        int itemHeight = itemHeight();
        while (dragOffset >= itemHeight) {
            dragOffset -= itemHeight;
            if (!moveBy(-1)) {
                dragOffset = 0;
            }
        }
        while (dragOffset <= -itemHeight) {
            dragOffset += itemHeight;
            if (!moveBy(1)) {
                dragOffset = 0;
            }
        }
    }

    private boolean moveBy(int step) {
        int count = itemCount();
        int target = currentItem + step;
        if (!cyclic && (target < 0 || target >= count)) {
            return false;
        }
        setCurrentItem(target);
        return true;
    }
}
