/*
 * Delayed half of ClearPasswordInputListener: when run, it empties the password field, reaching
 * LoginActivity through the listener.
 */
package com.veldafen.guardcloud.resources;

class ClearPasswordInputRunnable implements Runnable {

    final ClearPasswordInputListener owner;

    ClearPasswordInputRunnable(ClearPasswordInputListener l_) {
        owner = l_;
    }

    @Override
    public void run() {
        owner.activity.pwdEdit.setText("");
    }
}
