/*
 * Feeds the latest camera bitmaps from FrameProvider into activity.recentFrames, but only while
 * collectingFrames is set.
 */
package com.dravelin.CTID.facelivedetection;

import android.graphics.Bitmap;

import com.dravelin.CTID.facelivedetection.support.FrameProvider;

// 保留最近的5帧图像
class RecentFrameCollector implements FrameProvider.FrameListener{
    final CTIDLiveDetectActivity activity;

    RecentFrameCollector(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onFrameRefresh(Bitmap bitmap) {
        // Once five frames are held, each new bitmap evicts the one at index 0, so the list keeps
        // arrival order with the oldest first.
        if(activity.collectingFrames)
            if(activity.recentFrames.size() < 5){
                activity.recentFrames.add(bitmap);
            }
            else{
                activity.recentFrames.remove(0);
                activity.recentFrames.add(bitmap);
            }
    }
}
