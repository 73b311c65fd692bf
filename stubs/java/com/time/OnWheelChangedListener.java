package com.time;

/**
 * Stand-in for the wheel-picker library's listener: told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
