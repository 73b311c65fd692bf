/*
 * Glide target for a loaded bitmap. It first caches the bitmap as the face image in liveDetector,
 * then displays it with FIT_XY scaling in onlineRealImgOneView.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PhotoLoadTargetAlt extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final PhotoRegisterActivity activity;

    PhotoLoadTargetAlt(PhotoRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(final Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
        activity.liveDetector.cacheFaceImage(bitmap);
        activity.onlineRealImgOneView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.onlineRealImgOneView.setImageBitmap(bitmap);
    }
}
