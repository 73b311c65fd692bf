/*
 * Download callbacks for one rental attachment, reaching the tapped item's views and data through
 * RentalFileDownloadListener. Progress updates the percent label, and a loaded bitmap is set on
 * the given image view only when it is not null. Once the file is saved, the label is hidden and
 * the file is opened by its kind.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class RentalFileDownloadCallback implements ImageDownLoader.LoadListener {

    final RentalFileDownloadListener owner;

    RentalFileDownloadCallback(RentalFileDownloadListener l_) {
        owner = l_;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView view) {
        if (null != bitmap) {
            view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(int progress) {
        owner.view.setVisibility(View.VISIBLE);
        // The label reads the raw percent, so progress 45 shows "45%".
        owner.view.setText(progress + "%");
    }

    @Override
    public void onFileLoaded(String filePath, ImageView view) {
        // Hiding the label also ends the busy state that RentalFileDownloadListener checks before
        // starting a download.
        owner.view.setVisibility(View.GONE);
        // 0 = image, 1 = video, 2 = document
        if (!StringUtils.isEmpty(owner.files.getFileContentType())) {
            if (StringUtils.isFileType(owner.files.getFileContentType(), 0)) {
                StringUtils.openImage(owner.activity, filePath, false);
            } else if (StringUtils.isFileType(owner.files.getFileContentType(), 1)) {
                owner.playView.setVisibility(View.VISIBLE);
                StringUtils.openVideo(owner.activity, filePath);
            } else if (StringUtils.isFileType(owner.files.getFileContentType(), 2)) {
                StringUtils.openDocument(owner.activity, filePath);
            }
        } else {
            if (StringUtils.isFilePathType(filePath, 0)) {
                StringUtils.openImage(owner.activity, filePath, false);
            } else if (StringUtils.isFilePathType(filePath, 1)) {
                owner.playView.setVisibility(View.VISIBLE);
                StringUtils.openVideo(owner.activity, filePath);
            } else if (StringUtils.isFilePathType(filePath, 2)) {
                StringUtils.openDocument(owner.activity, filePath);
            }
        }
    }
}
