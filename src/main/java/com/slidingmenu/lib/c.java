package com.slidingmenu.lib;

import android.view.animation.Interpolator;

/**
 * 描述：线性插值器，TransformerBuilder 的默认插值器（输出等于输入）
 */
class c implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return t;
    }
}
