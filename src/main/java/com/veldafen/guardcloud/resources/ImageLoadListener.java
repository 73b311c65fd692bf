/*
 * Reacts to download events for a sign-detail attachment. Each progress tick shows the percentage
 * in the holder's name view, and a loaded bitmap is set on the given image view. When the file
 * finishes, the label is hidden and the file is opened with the image, video or audio opener. The
 * opener is picked from the model's content type when it has one, otherwise from the downloaded
 * file's path.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class ImageLoadListener implements ImageDownLoader.LoadListener {

    final SignDetailDownloadClickListener holder;

    ImageLoadListener(SignDetailDownloadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        // A null bitmap leaves the image view as it was.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(int progress) {
        // The label is made visible on every tick because onFileLoaded hides it again.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(progress + "%");
    }

    @Override
    public void onFileLoaded(String loadedFile, ImageView imageView) {
        holder.nameView.setVisibility(View.GONE);
        // The first matching check wins, and a type that matches none opens nothing, though the
        // label is already hidden.
        if (!StringUtils.isEmpty(holder.model.getFileContentType())) {
            if (StringUtils.isFileType(holder.model.getFileContentType(), 0)) {
                StringUtils.openImageFile(holder.activity, loadedFile, false);
            } else if (StringUtils.isFileType(holder.model.getFileContentType(), 1)) {
                // Only the video branch shows the thumbnail view before the file is opened.
                holder.thumbView.setVisibility(View.VISIBLE);
                StringUtils.openVideoFile(holder.activity, loadedFile);
            } else if (StringUtils.isFileType(holder.model.getFileContentType(), 2)) {
                StringUtils.openAudioFile(holder.activity, loadedFile);
            }
        } else {
            // No content type on the model: decide by the loaded file itself
            if (StringUtils.isFileTypeByPath(loadedFile, 0)) {
                StringUtils.openImageFile(holder.activity, loadedFile, false);
            } else if (StringUtils.isFileTypeByPath(loadedFile, 1)) {
                holder.thumbView.setVisibility(View.VISIBLE);
                StringUtils.openVideoFile(holder.activity, loadedFile);
            } else if (StringUtils.isFileTypeByPath(loadedFile, 2)) {
                StringUtils.openAudioFile(holder.activity, loadedFile);
            }
        }
    }
}
