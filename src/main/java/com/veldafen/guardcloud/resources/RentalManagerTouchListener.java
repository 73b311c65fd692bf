/*
 * Keeps the detail screen's scroll view from intercepting a gesture on the touched view until the
 * finger lifts.
 */
package com.veldafen.guardcloud.resources;

import android.view.MotionEvent;
import android.view.View;

class RentalManagerTouchListener implements View.OnTouchListener {
    final RentalManagerDetailActivity this$0;

    RentalManagerTouchListener(RentalManagerDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is ACTION_UP, where interception is allowed again; returning false lets the
        // touched view still handle the event.
        if (event.getAction() == 1) {
            this.this$0.scrollView.requestDisallowInterceptTouchEvent(false);
            return false;
        }
        this.this$0.scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
