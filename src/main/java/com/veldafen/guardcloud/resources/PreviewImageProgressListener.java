/*
 * Forwards download progress to PreviewImageActivity's image view, turning the progress display on
 * and setting its value on each update. getTotalSize returns 0 for every key.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.net.FileDownloader;

class PreviewImageProgressListener implements FileDownloader.StatusListener {
    final PreviewImageActivity activity;

    PreviewImageProgressListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String key, int progress) {
        activity.imageView.showProgress(true);
        activity.imageView.setProgress(progress);
    }

    @Override
    public long getTotalSize(String key) {
        return 0;
    }
}
