/*
 * Checks the recording time through updateTimeDisplay. Once isOverTimeLimit holds and the recorder
 * is in state 1, it shows a limit toast, sets state 3 and stops the update loops.
 */
package com.veldafen.guardcloud.resources;

class RecordTimeLimitChecker implements Runnable {

    final CurrentRecordActivity activity;

    RecordTimeLimitChecker(CurrentRecordActivity currentRecordActivity) {
        activity = currentRecordActivity;
    }

    @Override
    public void run() {
        // updateTimeDisplay runs on every call, even when the recorder checks that follow fail.
        if (activity.isOverTimeLimit(activity.updateTimeDisplay()) && activity.recorder != null && activity.recorder.getState() == 1) {
            activity.showToast(R.string.record_time_limit);
            activity.recorder.setState(3);

            // Both handler callbacks are removed so that no volume or time updates keep running
            // after the stop. The button then shows the start label again.
            activity.timerHandler.removeCallbacks(activity.volumeUpdater);
            activity.mainHandler.removeCallbacks(activity.timeUpdater);
            activity.recordButton.setText(activity.getString(R.string.pulldown_start_record));
            activity.stopWheelAnimation();
        }
    }
}
