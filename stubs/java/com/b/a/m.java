package com.b.a;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Stand-in for the app's shrunk copy of NineOldAndroids' {@code ObjectAnimator} (short name
 * com.b.a.m): {@code m.a(target, property, values)} is ObjectAnimator.ofFloat, handed on to the
 * real com.nineoldandroids.animation.ObjectAnimator (which is final, so this only builds it).
 */
public final class m {

    private m() {
    }

    /** ObjectAnimator.ofFloat(target, propertyName, values) */
    public static ObjectAnimator a(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
