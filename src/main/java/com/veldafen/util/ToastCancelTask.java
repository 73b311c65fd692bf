/*
 * Runnable that cancels the toast held in ToastUtils.toast when one exists.
 */
package com.veldafen.util;

final class ToastCancelTask implements Runnable {
    ToastCancelTask() {
    }

    @Override
    public void run() {
        if (ToastUtils.toast != null) {
            ToastUtils.toast.cancel();
        }
    }
}
