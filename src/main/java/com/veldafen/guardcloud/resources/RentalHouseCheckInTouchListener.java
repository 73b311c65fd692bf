/*
 * Keeps the enclosing scrollView from intercepting touches while a gesture is in progress on this
 * view, so the gesture reaches the view.
 */
package com.veldafen.guardcloud.resources;

import android.view.MotionEvent;
import android.view.View;

class RentalHouseCheckInTouchListener implements View.OnTouchListener {
    final RentalHouseCheckInActivity activity;

    RentalHouseCheckInTouchListener(RentalHouseCheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_UP hands interception back; every other action, including ACTION_DOWN
            // and moves, blocks it.
            case MotionEvent.ACTION_UP:
                activity.scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                activity.scrollView.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
