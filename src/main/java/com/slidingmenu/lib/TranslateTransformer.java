/*
 * Moves the canvas by x and y offsets that change between two values as the menu opens. It first
 * runs the builder's earlier transformer.
 */
package com.slidingmenu.lib;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

/**
 * 描述：平移转换
 */
class TranslateTransformer implements SlidingMenu.CanvasTransformer {

    final TransformerBuilder owner;

    /**
     * 创建时构建器中已有的转换，先于本转换执行
     */
    private final SlidingMenu.CanvasTransformer previous;

    private final Interpolator            interpolator;

    private final int        fx;

    private final int        tx;

    private final int        fy;

    private final int        ty;

    TranslateTransformer(TransformerBuilder owner, Interpolator interpolator, int fx, int tx,
            int fy, int ty) {
        this.owner = owner;
        this.previous = owner.transformer;
        this.interpolator = interpolator;
        this.fx = fx;
        this.tx = tx;
        this.fy = fy;
        this.ty = ty;
    }

    public void transformCanvas(Canvas canvas, float percentOpen) {
        previous.transformCanvas(canvas, percentOpen);
        float f = interpolator.getInterpolation(percentOpen);
        // Each offset is the to value at f = 0 and the from value at f = 1. For example, fx = 0,
        // tx = -100 and f = 0.25 give (0 + 100) * 0.25 - 100 = -75 on x.
        canvas.translate((fx - tx) * f + tx, (fy - ty) * f + ty);
    }

}
