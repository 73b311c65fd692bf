/*
 * On a playback error, logs it and swaps the same two layouts as on completion.
 */
package com.veldafen.guardcloud.resources;

import android.media.MediaPlayer;
import android.view.View;

import com.veldafen.util.StringUtils;

class TrainVideoErrorListener implements MediaPlayer.OnErrorListener {

    final TrainDetailActivity activity;

    TrainVideoErrorListener(TrainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer play, int arg1, int arg2) {
        StringUtils.log(activity.TAG, "video play error");
        activity.videoLayout.setVisibility(View.VISIBLE);
        activity.videoViewLayout.setVisibility(View.GONE);
        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // completion listener.
        return false;
    }
}
