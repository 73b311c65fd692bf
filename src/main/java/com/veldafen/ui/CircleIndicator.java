/*
 * Draws a row of dot indicators centered in the view, with one dot painted in the selected color
 * at the current position. The dots are laid out from startX leftward in steps of spacing, and the
 * selected dot is drawn at startX minus selectedPosition. setCurrentPosition converts a page index
 * into that offset, and setShowCount hides the view when there is at most one dot.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *  圆点指示条
 */
public class CircleIndicator extends View {
    public int spacing = 39;
    private float radius = 10;
    private Paint unselectedPaint;
    private Paint selectedPaint;
    private float selectedPosition;
    /* 居中放置 */
    private int startX;
    private int centerY;
    private int showCount;

    public CircleIndicator(Context context) {
        super(context);
        initPaints();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        unselectedPaint = new Paint();
        unselectedPaint.setColor(0xFFDDDDDD);
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setStrokeWidth(1);
        selectedPaint = new Paint();
        selectedPaint.setColor(0xFF1F92DB);
        selectedPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制未选中状态
        startX = (canvas.getWidth() >> 1) + (getShowCount() >> 1) * spacing;
        if (getShowCount() % 2 == 1) {
            startX += radius;
        }
        centerY = canvas.getHeight() >> 1;
        for (int i = 0; i < getShowCount(); i++) {
            canvas.drawCircle(startX - spacing * i, centerY, radius, unselectedPaint);
        }
        // 绘制选中位置
        canvas.drawCircle(startX - selectedPosition, centerY, radius, selectedPaint);
    }

    public void setSelectedPonit(float index) {
        selectedPosition = index;
        invalidate();

    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
        if (showCount <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public int getShowCount() {
        return showCount;
    }

    public void setCurrentPosition(int currentPosition) {
        // Positions wrap and run left to right. With 4 dots, position 5 gives (4 - 1 - 1) * 39 =
        // 78, which is drawn at x 150, the second dot from the left. showCount must be above zero
        // because the modulo divides by it.
        int selected = (getShowCount() - currentPosition % getShowCount() - 1) * spacing;
        setSelectedPonit(selected);
    }
}
