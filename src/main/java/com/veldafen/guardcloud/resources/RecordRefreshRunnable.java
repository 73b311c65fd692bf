package com.veldafen.guardcloud.resources;

/**
 * Has the same body as RecordUpdateRunnable: shows the record wheel panel.
 */
class RecordRefreshRunnable implements Runnable {

    final CurrentRecordActivity activity;

    RecordRefreshRunnable(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        activity.showWheelPopup(activity);
    }
}
