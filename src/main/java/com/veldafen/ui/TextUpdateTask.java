/*
 * Runnable that copies a frame's current address into its address input field.
 */
package com.veldafen.ui;

class TextUpdateTask implements Runnable {

    final PoliceEE110Frame frame;

    TextUpdateTask(PoliceEE110Frame policeFrame) {
        frame = policeFrame;
    }

    @Override
    public void run() {
        frame.addressInput.setText(frame.currentAddress);
    }
}
