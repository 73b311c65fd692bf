/*
 * Builds a canvas transformer as a linked chain. Each setScale, setRotate, setTranslate or chain
 * call wraps the current head in a new transformer that first runs the old head, then stores that
 * new transformer as the head and returns it. Calls therefore add to earlier steps rather than
 * replace them, and the earlier steps are applied first.
 */
package com.slidingmenu.lib;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 描述：画布转换构建器
 */
public class TransformerBuilder {
    /**
     * 默认插值器
     */
    private static Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    /**
     * Head of the chain, which each transformer constructor reads as its previous step. It is null
     * until the first builder call and then has an IdentityTransformer at its root.
     */
    SlidingMenu.CanvasTransformer transformer;

    /**
     * 确保已存在初始的恒等转换
     */
    private void ensureIdentity() {
        if (transformer == null)
            transformer = new IdentityTransformer(this);
    }

    /**
     * 设置缩放
     */
    public SlidingMenu.CanvasTransformer setScale(int fx, int tx, int fy, int ty, int px, int py) {
        return setScale(fx, tx, fy, ty, px, py, DEFAULT_INTERPOLATOR);
    }

    /**
     * 设置缩放
     */
    public SlidingMenu.CanvasTransformer setScale(int fx, int tx, int fy, int ty, int px, int py,
            Interpolator interpolator) {
        ensureIdentity();
        // The constructor reads transformer before this assignment, so the new scale wraps the old
        // head. The returned object applies every earlier step too, while transformers returned
        // earlier keep their own shorter chain.
        transformer = new ScaleTransformer(this, interpolator, fx, tx, fy, ty, px, py);
        return transformer;
    }

    /**
     * 设置旋转
     */
    public SlidingMenu.CanvasTransformer setRotate(int fd, int td, int px, int py) {
        return setRotate(fd, td, px, py, DEFAULT_INTERPOLATOR);
    }

    /**
     * 修改旋转
     */
    public SlidingMenu.CanvasTransformer setRotate(int fd, int td, int px, int py, Interpolator interpolator) {
        ensureIdentity();
        transformer = new RotateTransformer(this, interpolator, fd, td, px, py);
        return transformer;
    }

    /**
     * 设置平移
     */
    public SlidingMenu.CanvasTransformer setTranslate(int fx, int tx, int fy, int ty) {
        return setTranslate(fx, tx, fy, ty, DEFAULT_INTERPOLATOR);
    }

    /**
     * 设置平移
     */
    public SlidingMenu.CanvasTransformer setTranslate(int fx, int tx, int fy, int ty, Interpolator interpolator) {
        ensureIdentity();
        transformer = new TranslateTransformer(this, interpolator, fx, tx, fy, ty);
        return transformer;
    }

    /**
     * 串联另一个转换
     */
    public SlidingMenu.CanvasTransformer chain(SlidingMenu.CanvasTransformer chainedX) {
        ensureIdentity();
        transformer = new ChainedTransformer(this, chainedX);
        return transformer;
    }

}
