/*
 * Clears the login password field when its right-hand drawable is tapped; while the soft keyboard
 * is showing, the clearing waits 600 ms in a ClearPasswordInputRunnable instead of happening at
 * once.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.view.View;

import com.veldafen.ui.XEditText;
import com.veldafen.upload.DeviceInfo;

class ClearPasswordInputListener implements
    XEditText.OnDrawableRightClickListener {

    final LoginActivity activity;

    ClearPasswordInputListener(LoginActivity a_) {
        activity = a_;
    }

    @Override
    public void onRightDrawableClick(View v) {
        if(DeviceInfo.isKeyboardShown()) {
            // A Handler made with no arguments binds to the calling thread's looper, so the
            // delayed runnable later runs on this same thread.
            new Handler()
                .postDelayed(new ClearPasswordInputRunnable(this), 600L);
        } else {
            activity.pwdEdit.setText("");
        }
    }
}
