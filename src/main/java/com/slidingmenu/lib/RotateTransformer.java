/*
 * Rotates the canvas about a fixed pivot by an angle that moves between two values as the menu
 * opens. It first runs whatever transformer the builder held when this one was created.
 */
package com.slidingmenu.lib;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

/**
 * 描述：旋转转换
 */
class RotateTransformer implements SlidingMenu.CanvasTransformer {

    final TransformerBuilder owner;

    /**
     * 创建时构建器中已有的转换，先于本转换执行
     */
    private final SlidingMenu.CanvasTransformer previous;

    private final int                     fd;

    private final int                     td;

    private final int                     px;

    private final int                     py;

    private final Interpolator interpolator;

    RotateTransformer(TransformerBuilder owner, Interpolator interpolator, int fd, int td, int px,
            int py) {
        this.owner = owner;
        this.previous = owner.transformer;
        this.interpolator = interpolator;
        this.fd = fd;
        this.td = td;
        this.px = px;
        this.py = py;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        previous.transformCanvas(canvas, percentOpen);
        float f = interpolator.getInterpolation(percentOpen);
        // The angle is td at f = 0 and fd at f = 1. For example, with fd = 30, td = 0 and a linear
        // interpolator, a percentOpen of 0.5 rotates the canvas 15 degrees about (px, py).
        canvas.rotate((fd - td) * f + td, px, py);

    }

}
