/*
 * Repeating task that refreshes CurrentRecordActivity's volume icon image and drawable level, then
 * schedules activity.timeUpdater on mainHandler 100 ms later.
 */
package com.veldafen.guardcloud.resources;

class RecordLevelUpdater implements Runnable {

    final CurrentRecordActivity activity;

    RecordLevelUpdater(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        activity.volumeIcon.setImageResource(activity.getVolumeIconRes());
        activity.volumeIcon.getDrawable().setLevel(activity.getVolumeLevel());

        // It posts activity.timeUpdater rather than this, so the loop continues only as long as
        // that field leads back here.
        activity.mainHandler.postDelayed(activity.timeUpdater, 100L);
    }
}
