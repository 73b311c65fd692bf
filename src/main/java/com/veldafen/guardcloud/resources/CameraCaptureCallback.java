/*
 * Receives the result of a camera preview capture for CustomCameraActivity. A non-null bitmap is
 * saved to the activity's file path and returned to the caller as a file Uri with RESULT_OK, and
 * then the activity closes. Capture errors are shown as a toast.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.veldafen.ui.TextureCameraPreview;
import com.veldafen.util.StringUtils;

import java.io.File;

/**
 * 拍照点击空间后的响应回调接口
 */
class CameraCaptureCallback implements TextureCameraPreview.CaptureCallback {
    final CustomCameraActivity activity;

    CameraCaptureCallback(CustomCameraActivity customCameraActivity) {
        activity = customCameraActivity;
    }

    @Override
    public void onCaptured(Bitmap bitmap) {
        // A null bitmap does nothing: no file is written, no result is set, and the activity stays
        // open.
        if (bitmap != null) {
            StringUtils.saveBitmap(bitmap, activity.getOrCreateFilePath());
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(activity.filePath)));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onError(String errMsg) {
        activity.showToast(errMsg);
    }
}
