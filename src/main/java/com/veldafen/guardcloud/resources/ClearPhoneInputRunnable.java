/*
 * Delayed half of ClearPhoneInputListener: when run, it empties the user-name field, reaching
 * LoginActivity through the listener.
 */
package com.veldafen.guardcloud.resources;

class ClearPhoneInputRunnable implements Runnable {

    final ClearPhoneInputListener owner;

    ClearPhoneInputRunnable(ClearPhoneInputListener l_) {
        owner = l_;
    }

    @Override
    public void run() {
        owner.activity.userNameEdit.setText("");
    }
}
