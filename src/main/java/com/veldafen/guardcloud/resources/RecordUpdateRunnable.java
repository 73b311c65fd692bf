package com.veldafen.guardcloud.resources;

/**
 * Runnable that refreshes the record state of its activity.
 */
class RecordUpdateRunnable implements Runnable {
    final CurrentRecordActivity activity;

    RecordUpdateRunnable(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        activity.refreshRecordState(activity);
    }
}
