/*
 * Click listener that dismisses the angle popup on IllegalParkingActivity; it ignores the clicked
 * view, so any view can use it.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

class AnglePopDismissListener implements View.OnClickListener {
    final IllegalParkingActivity activity;
    
    AnglePopDismissListener(IllegalParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAnglePop();
    }
}
