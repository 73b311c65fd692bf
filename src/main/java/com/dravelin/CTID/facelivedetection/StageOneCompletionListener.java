/*
 * Runs when a stage prompt finishes and switches the activity into liveness type 1 action
 * detection. It finds the highest and second-highest of scores[0..2], resets the per-step counters
 * and sets detecting. It then detaches the guide and hint views and sets their fields to null, so
 * code running after this must not touch them. Finally it marks the action as started and plays
 * typeOnePlayer.
 */
package com.dravelin.CTID.facelivedetection;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class StageOneCompletionListener implements MediaPlayer.OnCompletionListener{
    final CTIDLiveDetectActivity activity;

    StageOneCompletionListener(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCompletion(MediaPlayer mMediaPlayer) {
        activity.stageTipView.setVisibility(View.GONE);
        float max=activity.scores[0];
        int identify=0;
        // The strict less-than keeps the earlier index on ties, so scores {5, 5, 3} give bestIndex
        // 0.
        for(int i =1;i<3;i++){
            if(max<activity.scores[i]){
                max=activity.scores[i];
                identify=i;
            }
        }
        activity.bestIndex=identify;
        Log.d("FaceLiveDetectSDK34","综合分数最高="+activity.scores[activity.bestIndex]+"mByteLastPass.size()="+activity.lastPassList.size());
        // The best score is overwritten with 0 inside scores itself, so the array no longer holds
        // it. With {2, 7, 4}, bestIndex is 1, the array becomes {2, 0, 4}, and the next search
        // gives 2.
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
        // When the other scores are all 0, as in {7, 0, 0}, secondBestIndex also comes out 0,
        // equal to bestIndex.
        activity.secondBestIndex=identify;
        activity.liveType = 1;
        // liveType and the static FaceLivenessListControl type list are both set to 1, so the two
        // agree.
        CTIDLiveDetectActivity.FaceLivenessListControl.setLiveTypes(new int[] { 1 });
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
        activity.typeOnePlayer.start();
    }
}
