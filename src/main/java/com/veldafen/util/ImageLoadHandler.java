/*
 * Delivers a loaded Bitmap from a message to the listener together with the ImageView captured at
 * construction, on the thread whose Looper the Handler uses.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
    final ImageView imageView;
    final AsyncImageLoader.OnImageLoadListener callback;
    final AsyncImageLoader loader;

    ImageLoadHandler(AsyncImageLoader loader, AsyncImageLoader.OnImageLoadListener callback, ImageView imageView) {
        this.loader = loader;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a Bitmap, as ThumbLoaderThread sends it.
        this.callback.onImageLoaded((Bitmap) message.obj, this.imageView);
    }
}
