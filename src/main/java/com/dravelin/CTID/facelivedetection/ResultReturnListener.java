/*
 * When a voice prompt finishes playing, returns a passing detection result to the calling
 * activity. It packs encryption bytes and a thumbnail, both derived by ResultUtil from activity
 * fields, into a Bundle under "result". It then sets RESULT_OK, releases the activity's resources
 * and finishes the activity.
 */
package com.dravelin.CTID.facelivedetection;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.dravelin.CTID.utilty.ResultUtil;

class ResultReturnListener implements MediaPlayer.OnCompletionListener{

    final CTIDLiveDetectActivity activity;

    ResultReturnListener(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCompletion(MediaPlayer mMediaPlayer) {
        // 语音播报结束后回传检测结果
        Intent data = new Intent();// 创建Intent对象
        Bundle b = new Bundle();// 创建Bundle对象
        byte[] s = ResultUtil.getEncryptionBytes(activity.encryptionSource);
        byte[] ts = ResultUtil.getThumbnailBytes(activity.thumbnailSource);
        b.putByteArray("encryption", s);
        b.putByteArray("pic_thumbnail", ts);
        // This path reports only success: check_pass is fixed to true and mBadReason to "000".
        b.putBoolean("check_pass",true);
        b.putString("mBadReason", "000");
        data.putExtra("result", b);// 为Intent对象添加携带的数据
        activity.setResult(Activity.RESULT_OK, data);// 回传数据
        activity.releaseResources();
        activity.finish();// 结束Activity

    }
}
