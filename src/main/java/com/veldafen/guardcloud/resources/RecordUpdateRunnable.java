package com.veldafen.guardcloud.resources;

/**
 * Runnable that shows the record wheel panel of its activity.
 */
class RecordUpdateRunnable implements Runnable {
    final CurrentRecordActivity activity;

    RecordUpdateRunnable(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        activity.showWheelPopup(activity);
    }
}
