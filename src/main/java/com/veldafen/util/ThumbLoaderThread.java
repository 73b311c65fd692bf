/*
 * Builds a thumbnail for a local image or video file off the main thread, caches it in the
 * loader's memory cache, posts it to the handler and saves it to storage.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.veldafen.api.ApiClient;

import java.io.File;
import java.lang.ref.SoftReference;

class ThumbLoaderThread extends Thread {
    final Handler handler;
    final StringBuilder keyBuilder;
    final AsyncImageLoader loader;
    final String path;
    final int type;

    ThumbLoaderThread(AsyncImageLoader loader, String path, int type, StringBuilder keyBuilder, Handler handler) {
        this.loader = loader;
        this.path = path;
        this.type = type;
        this.keyBuilder = keyBuilder;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap thumb = null;
        try {
            if (!new File(this.path).exists()) {
                // For a missing file with no cacheName, nothing happens; otherwise a stream
                // download starts and its result is not used, so thumb stays null and nothing is
                // cached or posted.
                if (StringUtils.isEmpty(this.loader.cacheName)) {
                    return;
                }
                if (this.type == 0) {
                    ApiClient instance = ApiClient.getInstance(this.loader.context);
                    instance.downloadVideoStream(this.loader.cacheName, 0, 80, 80, false);
                } else if (this.type == 1) {
                    ApiClient instance2 = ApiClient.getInstance(this.loader.context);
                    instance2.downloadVideoStream(this.loader.cacheName, 0, 80, 80, false);
                }
            } else if (this.type == 0) {
                thumb = StringUtils.getImageThumbnail(this.path);
            } else if (this.type == 1) {
                thumb = StringUtils.getVideoThumbnail(this.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thumb != null) {
            // The key is read from keyBuilder at this point, so it reflects the builder's contents
            // when the thread runs; the SoftReference lets the bitmap be reclaimed under memory
            // pressure.
            this.loader.memoryCache.put(this.keyBuilder.toString(), new SoftReference(thumb));
            // The message has what 0 and obj set to the bitmap, and the handler handles it on its
            // own thread.
            Message message = this.handler.obtainMessage(0, thumb);
            this.handler.sendMessage(message);
            StringUtils.log("AsyncImageLoader", "save thumb in storage state = " + this.loader.saveThumbnail(thumb, this.keyBuilder.toString()));
        }
    }
}
