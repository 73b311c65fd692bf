/*
 * Receives ImageDownLoader events for one download started by FileClickListener2. It updates that
 * row's progress text and, once the file is on disk, opens it with the matching viewer. All row
 * state comes through the stored listener.
 */
package com.veldafen.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class FileDownloadCallback implements ImageDownLoader.LoadListener {
    final FileClickListener2 holder;

    FileDownloadCallback(FileClickListener2 holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView img) {
        // A null bitmap leaves the current thumbnail in place.
        if (bitmap != null)
            img.setImageBitmap(bitmap);
    }

    @Override
    public void onProgress(int progress) {
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText(progress + "%");
    }

    @Override
    public void onFileLoaded(String filePath, ImageView img) {


        // Hiding the progress text also lets FileClickListener2 accept a new tap.
        holder.progressText.setVisibility(View.GONE);

        // When a content type is present, it picks the viewer: kind 0 opens as an image, kind 1
        // shows the play icon and opens as video, and kind 2 opens as audio. Other kinds open
        // nothing.
        if(!StringUtils.isEmpty(holder.file.getFileContentType())){
            if(StringUtils.isType(holder.file.getFileContentType(), 0))
                StringUtils.openImage(holder.adapter.mContext, filePath, false);
            else if (StringUtils.isType(holder.file.getFileContentType(), 1)){
                holder.playIcon.setVisibility(View.VISIBLE);
                StringUtils.openVideo(holder.adapter.mContext, filePath);
            }else if (StringUtils.isType(holder.file.getFileContentType(), 2)){
                StringUtils.openAudio(holder.adapter.mContext, filePath);
            }
        }else {
            // With no content type, the kind is judged from the downloaded file path instead.
            if(StringUtils.isPathType(filePath, 0))
                StringUtils.openImage(holder.adapter.mContext, filePath, false);
            else if (StringUtils.isType(filePath,1)){
                holder.playIcon.setVisibility(View.VISIBLE);
                StringUtils.openVideo(holder.adapter.mContext, filePath);
            }else if (StringUtils.isType(filePath,2)){
                StringUtils.openAudio(holder.adapter.mContext, filePath);
            }
        }

    }
}
