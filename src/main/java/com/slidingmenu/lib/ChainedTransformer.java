/*
 * Runs two canvas transformers in turn on the same canvas and percentOpen. The builder's head at
 * construction time runs first, then the transformer passed to TransformerBuilder.chain.
 */
package com.slidingmenu.lib;

import android.graphics.Canvas;

/**
 * 描述：链式转换，先执行已有转换再执行下一个转换
 */
class ChainedTransformer implements SlidingMenu.CanvasTransformer {

    final TransformerBuilder owner;

    /**
     * 创建时构建器中已有的转换，先于本转换执行
     */
    private final SlidingMenu.CanvasTransformer previous;

    private final SlidingMenu.CanvasTransformer             next;

    ChainedTransformer(TransformerBuilder owner, SlidingMenu.CanvasTransformer next) {
        this.owner = owner;
        // This is read before the builder stores this object as its new head, so the chain does
        // not loop back to this object.
        this.previous = owner.transformer;
        this.next = next;
    }

    public void transformCanvas(Canvas canvas, float percentOpen) {
        previous.transformCanvas(canvas, percentOpen);
        next.transformCanvas(canvas, percentOpen);
    }
}
