/*
 * Updates the training detail screen from countdown ticks, but only for ticks whose train id
 * matches the train shown. At 100% or more it pins the bar at 100 and shows the completion confirm
 * dialog.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.CountdownManager;
import com.veldafen.util.StringUtils;

class TrainProgressListener implements CountdownManager.ProgressListener {

    final TrainDetailActivity activity;

    TrainProgressListener(TrainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long curValue, long total, int trainId) {

        // Multiplying before dividing keeps precision in long arithmetic: 45 of 180 gives 4500 /
        // 180 = 25. total must be nonzero.
        int progress = (int) (100 * curValue / total);
        if (activity.trainBean.getId() == trainId) {
            // Values above 100 are clamped to 100 in both the bar and the text.
            if (progress >= 100) {
                activity.progressBar.setProgress(100);
                activity.progressPercentText.setText("100%");
                StringUtils.log(activity.TAG,
                        "stop train when progress compelete ---------->trainid = " + trainId);
                String text = activity.getString(R.string.train_compelete_toast);
                activity.showConfirmDialog(trainId, 1, text);
            } else {
                activity.progressBar.setProgress(progress);
                activity.progressPercentText.setText(progress + "%");
            }
            // The elapsed time is shown on every matching tick, including the final one.
            activity.durationText.setText(StringUtils.formatDuration(curValue));
        }
    }
}
