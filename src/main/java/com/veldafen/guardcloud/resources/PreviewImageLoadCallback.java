/*
 * Receives the outcome of an image load for PreviewImageActivity. On a response, the result is
 * treated as a local file path and shown; on an error, the message is logged. Both paths hide the
 * progress indicator and fall back to a placeholder drawable when there is no image to show.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;

import java.io.File;

class PreviewImageLoadCallback implements Response.ErrorListener {
    final PreviewImageActivity activity;

    PreviewImageLoadCallback(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result, int requestType, int sessionId, String tag, int feature) {
        // The result must be a String path; any other type throws ClassCastException here.
        String filePath = (String) result;
        showImage(filePath, requestType, sessionId, tag, feature);
    }

    /**
     * Shows the loaded image file, or the placeholder when the file is missing.
     */
    public void showImage(String filePath, int requestType, int sessionId, String tag, int feature) {
        // Progress is hidden first, so the image branch and both placeholder branches all leave
        // the view out of its loading state.
        activity.imageView.showProgress(false);
        // An empty path and a path to a file that does not exist both end in the placeholder.
        if (!StringUtils.isEmpty(filePath)) {
            File srcFile = new File(filePath);
            if (srcFile.exists()) {
                activity.imageView.setImageResource(filePath);
            } else {
                activity.imageView.setImageResource(R.drawable.default_placeholder_picture);
            }
        } else {
            activity.imageView.setImageResource(R.drawable.default_placeholder_picture);
        }
    }

    @Override
    public void onErrorResponse(BaseLogicException exception, int requestType, int sessionId, String tag, int feature) {
        // A null exception does nothing: the progress stays shown and no placeholder is set.
        if (exception != null) {
            StringUtils.logError("BaseActivity", "the load image preview error = " + exception.getMessage());
            activity.imageView.showProgress(false);
            activity.imageView.setImageResource(R.drawable.default_placeholder_picture);
        }
    }
}
