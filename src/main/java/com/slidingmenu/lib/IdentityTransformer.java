/*
 * Leaves the canvas unchanged. TransformerBuilder puts it at the root of each chain so that every
 * later step has a previous transformer to call.
 */
package com.slidingmenu.lib;

import android.graphics.Canvas;

/**
 * 描述：恒等转换，不做任何变换
 */
class IdentityTransformer implements SlidingMenu.CanvasTransformer {

    final TransformerBuilder owner;

    IdentityTransformer(TransformerBuilder owner) {
        this.owner = owner;
    }

    public void transformCanvas(Canvas canvas, float percentOpen) {
    }

}
