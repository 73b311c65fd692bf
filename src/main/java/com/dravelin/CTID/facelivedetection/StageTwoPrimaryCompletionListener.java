/*
 * Runs when a stage prompt finishes and moves the activity into liveness type 2 action detection.
 * It ranks scores[0..2] to set bestIndex and secondBestIndex, resets the counters and sets
 * detecting. It nulls out the guide and hint view fields, so nothing may use them after this.
 * Finally it marks the action as started and plays typeTwoPlayer.
 */
package com.dravelin.CTID.facelivedetection;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class StageTwoPrimaryCompletionListener implements MediaPlayer.OnCompletionListener{
    final CTIDLiveDetectActivity activity;

    StageTwoPrimaryCompletionListener(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCompletion(MediaPlayer mMediaPlayer) {
        activity.stageTipView.setVisibility(View.GONE);
        float max=activity.scores[0];
        int identify=0;
        // Ties keep the lower index because the comparison is strict: {4, 4, 1} give bestIndex 0.
        for(int i =1;i<3;i++){
            if(max<activity.scores[i]){
                max=activity.scores[i];
                identify=i;
            }
        }
        activity.bestIndex=identify;
        Log.d("FaceLiveDetectSDK34","综合分数最高="+activity.scores[activity.bestIndex]+"mByteLastPass.size()="+activity.lastPassList.size());
        // Zeroing the winner in place removes it from the second search: {3, 1, 8} gives bestIndex
        // 2, then {3, 1, 0} gives secondBestIndex 0.
        activity.scores[activity.bestIndex]=0;
        // 清零最高分后再取次高分
        max=activity.scores[0];
        identify=0;
        for(int i =1;i<3;i++){
            if(max<activity.scores[i]){
                max=activity.scores[i];
                identify=i;
            }
        }
        // If the remaining scores are all 0, secondBestIndex falls back to 0, even when 0 is also
        // bestIndex.
        activity.secondBestIndex=identify;
        activity.liveType = 2;
        // liveType 2 also enables speed recording in MotionSpeedCallback, together with
        // recordingSpeeds.
        CTIDLiveDetectActivity.FaceLivenessListControl.setLiveTypes(new int[]{2});
        activity.detecting = true;
        activity.frameCount = 0;
        activity.passFrameCount = 0;
        activity.stepPassed = false;
        activity.guideLayout.setBackgroundDrawable(null);
        activity.guideLayout=null;
        activity.firstHintImage.setImageDrawable(null);
        activity.firstHintImage=null;
        activity.secondHintImage.setImageDrawable(null);
        activity.secondHintImage=null;
        activity.thirdHintImage.setImageDrawable(null);
        activity.thirdHintImage=null;
        activity.actionHintLayout=null;
        activity.hintLayout.setBackgroundDrawable(null);
        activity.hintLayout.setVisibility(View.GONE);
        activity.hintLayout=null;
        activity.hintOverlay=null;
        activity.actionStarted = true;
        activity.typeTwoPlayer.start();

    }
}
