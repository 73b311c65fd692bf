/*
 * Runs on ImageDownLoader's pool to fetch one URL for one ImageView and posts the outcome to that
 * request's CallbackHandler. It checks the view still maps to this URL, then takes the lock keyed
 * by the view's hash code so downloads for one view run in turn. It then downloads and decodes the
 * file and sends a bitmap message for types 0 and 1, then a path message. If the view was reused
 * before the download starts, only a cancel message is sent.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

class DownloadTask implements Runnable {
    final ImageDownLoader owner;
    final Handler handler;
    final String url;
    final int width;
    final int height;
    /**
     * Receives the resizedVideo flag from queueDownload and is passed to downloadFile as its
     * needResize argument.
     */
    final boolean useCache;
    final ImageView view;
    /**
     * Receives isFileType(type, 0) from queueDownload and becomes downloadFile's needClose
     * argument.
     */
    final boolean storeOnDisk;
    /**
     * Holds the type string, not a URL, and decides whether a bitmap message is sent.
     */
    final String originalUrl;

    DownloadTask(ImageDownLoader owner, Handler handler, ImageView view, String url, boolean useCache, int width, int height, boolean storeOnDisk, String originalUrl) {
        this.owner = owner;
        this.handler = handler;
        this.view = view;
        this.url = url;
        this.useCache = useCache;
        this.width = width;
        this.height = height;
        this.storeOnDisk = storeOnDisk;
        this.originalUrl = originalUrl;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // One message obtained up front serves either the bitmap result or the cancel, so only one
        // of the two is ever sent.
        Message msg = handler.obtainMessage();
        String filePath = null;

        try {
            owner.checkReused(view, url);
            ReentrantLock lock = owner.getLock(view.hashCode());
            if (lock.isLocked()) {
                StringUtils.logInfo("ImageDownLoader", "download work is lock,wiatting for sync network download complete ...");
            }
            lock.lock();
            try {
                filePath = owner.downloadFile(url, 0, useCache, width, height, handler, storeOnDisk);
                if (!StringUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    // A missing or empty file leaves the bitmap null, and that null is still sent
                    // for types 0 and 1.
                    bitmap = file.exists() && file.length() > 0 ? StringUtils.decodeBitmap(filePath) : null;
                }
                // a reuse found after the download is only logged; the result is still delivered
                owner.checkReused(view, url);
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (OutOfMemoryError e) {
                StringUtils.logInfo("ImageDownLoader", "OutOfMemoryError");
            } finally {
                lock.unlock();
                StringUtils.logInfo("ImageDownLoader", "download work is unlock ...");
            }
            if (StringUtils.isFileType(originalUrl, 0) || StringUtils.isFileType(originalUrl, 1)) {
                msg.obj = bitmap;
                msg.what = 0;
                msg.sendToTarget();
                owner.cacheBitmap(url, bitmap);
            }
            // Sent even when the download failed, so onFileLoaded may receive null.
            Message msgPath = handler.obtainMessage();
            msgPath.obj = filePath;
            msgPath.what = 2;
            msgPath.sendToTarget();
        } catch (ImageDownLoader.CancelledException e) {
            e.printStackTrace();
            if (StringUtils.isFileType(originalUrl, 0) || StringUtils.isFileType(originalUrl, 1)) {
                owner.cacheBitmap(url, bitmap);
            }
            msg.what = 3;
            msg.sendToTarget();
        }
    }
}
