/*
 * Receives ImageDownLoader results for the attachment grid. A ready bitmap is set directly on the
 * target view. A downloaded file path is first decoded with StringUtils.decodeBitmap. Either
 * result is applied only when both the bitmap and the view are non-null, and progress reports are
 * ignored.
 */
package com.veldafen.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class ImageLoadCallback2 implements ImageDownLoader.LoadListener {
    final AttachmentGridAdapter adapter;

    ImageLoadCallback2(AttachmentGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFileLoaded(String path, ImageView imageView) {
        // Decoding happens in this callback, on whatever thread the loader uses to report a
        // finished file.
        Bitmap bmp = StringUtils.decodeBitmap(path);
        if (bmp != null && imageView != null) {
            imageView.setImageBitmap(bmp);
        }
    }
}
