/*
 * When video playback completes, logs it, shows the video layout and hides the layout that holds
 * the video view.
 */
package com.veldafen.guardcloud.resources;

import android.media.MediaPlayer;
import android.view.View;

import com.veldafen.util.StringUtils;

class TrainVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final TrainDetailActivity activity;

    TrainVideoCompletionListener(TrainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        StringUtils.log(activity.TAG, "video play compelete");
        activity.videoLayout.setVisibility(View.VISIBLE);
        activity.videoViewLayout.setVisibility(View.GONE);
    }
}
