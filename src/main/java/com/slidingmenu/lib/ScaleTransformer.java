/*
 * Scales the canvas about a fixed pivot by x and y factors that move between two integer values as
 * the menu opens. It first runs the builder's earlier transformer.
 */
package com.slidingmenu.lib;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

/**
 * 描述：缩放转换
 */
class ScaleTransformer implements SlidingMenu.CanvasTransformer {

    final TransformerBuilder owner;

    /**
     * 创建时构建器中已有的转换，先于本转换执行
     */
    private final SlidingMenu.CanvasTransformer previous;

    private final int        fx;

    private final int        fy;

    private final int        tx;

    private final int        ty;

    private final int        px;

    private final int        py;

    private final Interpolator            interpolator;

    ScaleTransformer(TransformerBuilder owner, Interpolator interpolator, int fx, int tx, int fy,
            int ty, int px, int py) {
        this.owner = owner;
        this.previous = owner.transformer;
        this.interpolator = interpolator;
        this.fx = fx;
        this.tx = tx;
        this.fy = fy;
        this.ty = ty;
        this.px = px;
        this.py = py;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        previous.transformCanvas(canvas, percentOpen);
        float f = interpolator.getInterpolation(percentOpen);
        // Each factor is the to value at f = 0 and the from value at f = 1. For example, fx = 2,
        // tx = 1 and f = 0.5 give an x scale of (2 - 1) * 0.5 + 1 = 1.5. The fields are ints, so
        // whole numbers can only be set at the two ends.
        canvas.scale((fx - tx) * f + tx, (fy - ty) * f + ty, px, py);

    }

}
