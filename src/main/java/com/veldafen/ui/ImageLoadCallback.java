/*
 * Listener for ImageDownLoader that updates a thumbnail row while a file downloads and opens the
 * file once it arrives. The row views and the file record all come from the ThumbClickListener it
 * was built with.
 */
package com.veldafen.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class ImageLoadCallback implements ImageDownLoader.LoadListener {

    final ThumbClickListener holder;
    
    ImageLoadCallback(ThumbClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        // A null bitmap leaves whatever image the view already shows.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(int cur) {
        // Progress shows as a percentage in the label, so cur 42 displays "42%", and the play icon
        // stays hidden while loading.
        holder.labelView.setVisibility(View.VISIBLE);
        holder.labelView.setText(cur + "%");
        holder.playView.setVisibility(View.GONE);
        // Content types 0, 1 and 2 set white text; any other type keeps the label's current
        // colour.
        if (StringUtils.isContentType(holder.files.getFileContentType(), 0)) {
            holder.labelView.setTextColor(Color.WHITE);
        } else if (StringUtils.isContentType(holder.files.getFileContentType(), 1)) {
            holder.labelView.setTextColor(Color.WHITE);
        } else if (StringUtils.isContentType(holder.files.getFileContentType(), 2)) {
            holder.labelView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onFileLoaded(String file, ImageView imageView) {
        // The progress label is hidden first, then the content type picks the opener: 0 or 5 opens
        // an image, 1 or 6 plays video, 2 plays audio, and anything else goes to the generic
        // opener. The play icon is shown only in the video and audio branches.
        holder.labelView.setVisibility(View.GONE);
        if (StringUtils.isContentType(holder.files.getFileContentType(), 0)
                || StringUtils.isContentType(holder.files.getFileContentType(), 5)) {
            holder.playView.setVisibility(View.GONE);
            StringUtils.openImage(holder.adapter.mContext, file);
        } else if (StringUtils.isContentType(holder.files.getFileContentType(), 1) 
                || StringUtils.isContentType(holder.files.getFileContentType(), 6)) {
            holder.playView.setVisibility(View.VISIBLE);
            StringUtils.playVideo(holder.adapter.mContext, file);
        } else if (StringUtils.isContentType(holder.files.getFileContentType(), 2)) {
            holder.playView.setVisibility(View.VISIBLE);
            StringUtils.playAudio(holder.adapter.mContext, file);
        } else {
            holder.playView.setVisibility(View.GONE);
            StringUtils.openFile(holder.adapter.mContext, file, holder.files.getFileContentType());
        }
    }

}
