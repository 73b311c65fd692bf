package com.veldafen.guardcloud.resources;

/**
 * Has the same body as RecordUpdateRunnable: refreshes the record state.
 */
class RecordRefreshRunnable implements Runnable {

    final CurrentRecordActivity activity;

    RecordRefreshRunnable(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        activity.refreshRecordState(activity);
    }
}
