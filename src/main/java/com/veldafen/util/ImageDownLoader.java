/*
 * Loads images, video thumbnails and other files for ImageViews. With caching enabled, it first
 * looks in the local IMAGE, VIDEO or AUDIO folders. Image and video types then try the memory
 * LruCache, and every type tries the CACHE folder before a DownloadTask is queued on a two-thread
 * pool. loadImage records the URL each view last asked for, keyed by view hash code; DownloadTask
 * checks that record to cancel work for reused views and locks per view via getLock. downloadFile
 * streams the body to disk and reports percent progress through the task's handler. getInstance
 * shares one instance and rebuilds it when storage availability changes or after closeCache.
 */
package com.veldafen.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.veldafen.api.ApiClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class ImageDownLoader {

    /**
     * When false, loadImage skips the IMAGE, VIDEO and AUDIO folders, and load() only reports
     * files without decoding them into memory.
     */
    private boolean cacheEnabled = true;

    private boolean loadingDisabled = false;

    private static final int MSG_BITMAP = 0;
    /**
     * Only the progress code is public; CallbackHandler matches the other codes by their literal
     * values 0, 2 and 3.
     */
    public static final int MAX_PROGRESS_WHAT = 775;
    private static final int MSG_PATH = 2;
    private static final int MSG_FAILED = 3;

    /**
     * Records whether the disk cache directory was last placed on external storage;
     * getDiskCacheDir sets it and getInstance compares against it.
     */
    private static boolean usingExternalCache;

    /**
     * Set by closeCache so the next getInstance builds a new instance with a reopened disk cache.
     */
    private static boolean needsReset = false;

    private ExecutorService executor;

    private ApiClient httpDownloader;

    private DownloadRecordStore recordStore;

    private LruCache<String, Bitmap> memoryCache;

    private DiskLruCache diskCache;

    private static final String LOG_TAG = "ImageDownLoader";

    private static ImageDownLoader instance;

    /**
     * Maps view hash code to the URL last requested for that view. The synchronized wrapper lets
     * pool threads read it while the calling thread writes.
     */
    private final Map<Integer, String> viewUrls = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Maps view hash code to that view's download lock; guarded by getLock's synchronized, and
     * entries stay once created.
     */
    private final Map<Integer, ReentrantLock> viewLocks = new HashMap<Integer, ReentrantLock>();

    public interface LoadListener {
        void onBitmapLoaded(Bitmap bitmap, ImageView view);

        void onFileLoaded(String bitmap, ImageView view);

        void onProgress(int progress);
    }

    private ImageDownLoader(Context context) {
        super();
        httpDownloader = ApiClient.getInstance(context);
        recordStore = DownloadRecordStore.getInstance(context);
        // Example: a heap limit of 268435456 bytes gives a 33554432-byte cache, in the same byte
        // units as BitmapLruCache.sizeOf.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        memoryCache = new BitmapLruCache(this, cacheSize);
        // A failure here leaves diskCache null; flush, getDiskCacheSize and closeCache all check
        // for that.
        try {
            File cacheDir = getDiskCacheDir(context);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The last argument is 10 * 1024 * 1024 = 10485760 bytes.
            diskCache = DiskLruCache.open(cacheDir, getVersionCode(context), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public static ImageDownLoader getInstance(Context context) {

        boolean externalAvaiable = StringUtils.isExternalStorageAvailable();

        // usingExternalCache holds the choice made by the last constructor's getDiskCacheDir. If
        // availability has changed, a new instance is built so the disk cache uses the matching
        // directory. Example: an instance built with no external storage (false) is replaced once
        // a later call sees storage available (true).
        if (externalAvaiable == usingExternalCache) {
            if (instance == null) {
                instance = new ImageDownLoader(context);
            }
        } else {
            instance = new ImageDownLoader(context);
        }

        // Checked after the availability test, so after closeCache a fresh instance is built even
        // if one was just created above.
        if (needsReset) {
            instance = new ImageDownLoader(context);
            needsReset = false;
        }

        return instance;
    }

    /**
     * 线程池
     *
     * @return ExecutorService
     */
    private ExecutorService getExecutor() {
        // Created lazily with two threads, so at most two downloads run at once; shutdown() nulls
        // the field so the next queueDownload makes a new pool.
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return executor;
    }

    void cacheBitmap(String url, Bitmap bitmap) {
        // Keeps the first bitmap stored for a URL and ignores nulls; the lookup also marks an
        // existing entry as most recently used.
        if (getBitmap(url) == null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }

    private Bitmap getBitmap(String url) {
        return memoryCache.get(url);
    }

    /**
     * 读取本地文件
     */
    public void load(ImageView view, String filePath, String type, LoadListener listener) {

        try {

            // Only types 0 and 1 are handled, decoded with decodeImage and getVideoThumbnail
            // respectively; any other type does nothing.
            if (StringUtils.isFileType(type, 0) || StringUtils.isFileType(type, 1)) {

                if (cacheEnabled) {
                    if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        StringUtils.logDebug(LOG_TAG, "load bitmap from local file");
                        if (StringUtils.isFileType(type, 0)) {
                            // Bitmaps are stored under the file path itself, and only onFileLoaded
                            // is called, never onBitmapLoaded.
                            cacheBitmap(filePath, StringUtils.decodeImage(filePath));
                        } else if (StringUtils.isFileType(type, 1)) {
                            cacheBitmap(filePath, StringUtils.getVideoThumbnail(filePath));
                        }
                        listener.onFileLoaded(filePath, view);
                    }

                } else {
                    // Without caching, a bitmap already in memory is reported even if the file is
                    // gone; otherwise the file must exist.
                    if (getBitmap(filePath) == null) {
                        if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            listener.onFileLoaded(filePath, view);
                        }
                    } else {
                        listener.onFileLoaded(filePath, view);
                    }

                }

            }

        } catch (Exception e) {
            // Exceptions, including any thrown by the listener, are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 文件下载
     *
     * @param url      文件链接
     * @param fileName 文件名
     * @param type     下载的文件类型
     * @param width    期望下载视频流的宽度（分辨率）
     * @param height   期望下载视频流的高度（分辨率）
     * @param view     当前控件
     * @param listener 回调
     */
    public void loadImage(String url, String fileName, String type, int width, int height, ImageView view, LoadListener listener) {
        // Recorded before any lookup, so a DownloadTask still queued for this view finds a
        // different URL and cancels.
        setViewUrl(view, url);
        try {
            if (StringUtils.isFileType(type, 0) || StringUtils.isFileType(type, 1)) {
                if (cacheEnabled) {
                    // Local copy in the IMAGE folder for type 0 or the VIDEO folder for type 1,
                    // checked only when caching is enabled.
                    String localDir = StringUtils.isFileType(type, 0) ? StringUtils.getFilePath(StringUtils.FileType.IMAGE, fileName) : StringUtils.getFilePath(StringUtils.FileType.VIDEO, fileName);
                    if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                        StringUtils.logInfo(LOG_TAG, "load bitmap from local file");
                        Bitmap bitmap = null;
                        if (StringUtils.isFileType(type, 0)) {
                            bitmap = StringUtils.decodeImage(localDir);
                        } else if (StringUtils.isFileType(type, 1)) {
                            bitmap = StringUtils.getVideoThumbnail(localDir);
                        }
                        // A local hit delivers the bitmap and then the path synchronously, on the
                        // caller's thread, with no download.
                        listener.onBitmapLoaded(StringUtils.prepareBitmap(bitmap), view);
                        listener.onFileLoaded(localDir, view);
                        return;
                    } else if (StringUtils.isFileType(type, 1)) {
                        // Second try for videos: the same name with its extension replaced by
                        // .mp4, as toVideoPath builds it.
                        localDir = StringUtils.getFilePath(StringUtils.FileType.VIDEO, toVideoPath(fileName));
                        if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                            StringUtils.logInfo(LOG_TAG, "load video bitmap from local file which code format has been converted");
                            Bitmap bitmap = null;
                            bitmap = StringUtils.getVideoThumbnail(localDir);
                            listener.onBitmapLoaded(StringUtils.prepareBitmap(bitmap), view);
                            listener.onFileLoaded(localDir, view);
                            return;
                        }
                    }
                }
                Bitmap bitmap = getBitmap(url);
                if (bitmap == null) {
                    Boolean needResize = false;
                    // only resized videos are fetched as a jpg frame
                    boolean resizedVideo = false;
                    // Example: photo.png at 200x100 becomes photo_200x100.png, and a type-1
                    // clip.mp4 at 200x100 becomes clip_200x100.jpg. Width and height both 0, or a
                    // name whose only dot is at index 0, keeps the name as is.
                    if ((width != 0 || height != 0) && fileName.lastIndexOf(".") > 0) {
                        needResize = true;
                        StringBuilder sb = new StringBuilder();
                        sb.append(fileName.substring(0, fileName.lastIndexOf(".")));
                        sb.append("_");
                        sb.append(width).append("x").append(height);
                        if (StringUtils.isFileType(type, 1)) {
                            sb.append(".jpg");
                            resizedVideo = true;
                        } else {
                            sb.append(fileName.substring(fileName.lastIndexOf(".")));
                        }
                        fileName = sb.toString();
                    }
                    String localDir = StringUtils.getFilePath(StringUtils.FileType.CACHE, fileName);
                    if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                        // A resized file is decoded as a plain bitmap; otherwise type 0 uses
                        // decodeImage and type 1 the video thumbnail.
                        listener.onBitmapLoaded(StringUtils.prepareBitmap(needResize ? StringUtils.decodeBitmap(localDir) : (StringUtils.isFileType(type, 0) ? StringUtils.decodeImage(localDir) : StringUtils.getVideoThumbnail
                                (localDir))), view);
                        listener.onFileLoaded(localDir, view);
                        return;
                    } else if (StringUtils.isFileType(type, 1)) {
                        localDir = StringUtils.getFilePath(StringUtils.FileType.CACHE, toVideoPath(fileName));
                        if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                            listener.onBitmapLoaded(StringUtils.prepareBitmap(StringUtils.getVideoThumbnail(localDir)), view);
                            listener.onFileLoaded(localDir, view);
                            return;
                        }
                    }
                    // resizedVideo travels through DownloadTask to downloadFile as needResize.
                    queueDownload(url, type, width, height, listener, view, resizedVideo);
                } else {
                    // On a memory hit the unresized fileName is used. Only images are saved, and
                    // onFileLoaded is called only if saving succeeds, but onBitmapLoaded is always called.
                    String localDir = StringUtils.getFilePath(StringUtils.FileType.CACHE, fileName);
                    if (StringUtils.isFileType(type, 0) && StringUtils.saveBitmap(bitmap, localDir)) {
                        listener.onFileLoaded(localDir, view);
                    }
                    listener.onBitmapLoaded(StringUtils.prepareBitmap(bitmap), view);
                }
            } else {
                // Types 2, 5 and 6 map to the AUDIO, IMAGE and VIDEO folders; every type in this
                // branch yields only a file path, never a bitmap.
                if (cacheEnabled) {
                    String localDir = null;
                    if (StringUtils.isFileType(type, 2)) {
                        localDir = StringUtils.getFilePath(StringUtils.FileType.AUDIO, fileName);
                    } else if (StringUtils.isFileType(type, 5)) {
                        localDir = StringUtils.getFilePath(StringUtils.FileType.IMAGE, fileName);
                    } else if (StringUtils.isFileType(type, 6)) {
                        localDir = StringUtils.getFilePath(StringUtils.FileType.VIDEO, fileName);
                    }
                    if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                        listener.onFileLoaded(localDir, view);
                        return;
                    }
                    if (StringUtils.isFileType(type, 6)) {
                        localDir = StringUtils.getFilePath(StringUtils.FileType.VIDEO, toVideoPath(fileName));
                        if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                            listener.onFileLoaded(localDir, view);
                            return;
                        }
                    }
                }
                String localDir = StringUtils.getFilePath(StringUtils.FileType.CACHE, fileName);
                if (!StringUtils.isEmpty(localDir) && new File(localDir).exists()) {
                    listener.onFileLoaded(localDir, view);
                } else {
                    if (StringUtils.isFileType(type, 6)) {
                        String videoPath = StringUtils.getFilePath(StringUtils.FileType.CACHE, toVideoPath(fileName));
                        if (!StringUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                            listener.onFileLoaded(videoPath, view);
                            return;
                        }
                    }
                    // Types other than 0 and 1 always pass false for resizedVideo.
                    queueDownload(url, type, width, height, listener, view, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入下载任务
     */
    private void queueDownload(String url, String type, int width, int height, LoadListener listener, ImageView view, boolean resizedVideo) {
        // needClose is true only for type 0, and DownloadTask hands it to downloadFile.
        queueDownload(url, type, width, height, listener, view, resizedVideo, StringUtils.isFileType(type, 0));
    }

    /**
     * 加入下载任务
     */
    private void queueDownload(String url, String type, int width, int height, LoadListener listener, ImageView view, boolean resizedVideo, boolean needClose) {
        // A new handler for each request binds this listener and view and is tied to the calling
        // thread's Looper, so callbacks arrive on that thread.
        Handler handler = new CallbackHandler(this, listener, view);
        ExecutorService pool = getExecutor();
        // The type string fills DownloadTask's originalUrl slot and resizedVideo its useCache
        // slot.
        pool.execute(new DownloadTask(this, handler, view, url, resizedVideo, width, height, needClose, type));
    }

    public String downloadFile(String url, int type, boolean needResize, int width, int height, Handler handler) {
        return downloadFile(url, type, needResize, width, height, handler, false);
    }

    public String downloadFile(String url, int type, boolean needResize, int width, int height, Handler handler, boolean needClose) {
        // ApiClient answers with a map; a false "state" ends with null, otherwise the stream,
        // path, type and length are read from it.
        Map<String, Object> streamMap = httpDownloader.fetchVideoStream(url, type, width, height, needResize, needClose);
        InputStream inputStream;
        RandomAccessFile randomAccessFile = null;
        if (!(Boolean) streamMap.get("state")) {
            return null;
        }
        inputStream = (InputStream) streamMap.get("inputStream");

        String filePath = (String) streamMap.get("filePath");

        if (StringUtils.isEmpty(filePath)) {
            // When the map gives no path, a timestamped name in the CACHE folder is used.
            filePath = StringUtils.getFilePath(StringUtils.FileType.CACHE, "download_" + System.currentTimeMillis());
        }
        String fileType = (String) streamMap.get("fileType");
        long totalSize = 0;
        if (streamMap.get("fileLength") != null) {
            totalSize = (long) streamMap.get("fileLength");
        }
        File file = new File(filePath);
        // An existing file at least fileLength long is returned without reading the stream, and a
        // shorter one is deleted and written again. With no fileLength, totalSize stays 0, so any
        // existing file is reused.
        if (file.exists()) {
            if (file.length() < totalSize) {
                file.delete();
            } else {
                StringUtils.closeQuietly(inputStream);
                return filePath;
            }
        }

        try {
            File filed = new File(filePath);
            // "rwd" mode writes each chunk's content through to storage synchronously.
            randomAccessFile = new RandomAccessFile(filed, "rwd");
            randomAccessFile.seek(0);
            long readSize = 0;
            StringUtils.logDebug(LOG_TAG, "the input stream length = " + totalSize);
            byte[] buff = new byte[2048];
            int rc = 0;
            long lastProgress = 0;
            while ((rc = inputStream.read(buff)) != -1) {
                randomAccessFile.write(buff, 0, rc);
                if (totalSize > 0) {
                    readSize += rc;
                    // Example: 3000 of 12000 bytes gives (3000 * 100) / 12000 = 25. A message goes
                    // out only when this whole percent changes, and none at all when the length is
                    // unknown.
                    int progress = (int) ((readSize * 100) / totalSize);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // obj carries the path, but CallbackHandler reads only arg1.
                        Message msg = handler.obtainMessage(MAX_PROGRESS_WHAT, filePath);
                        msg.arg1 = progress;
                        msg.sendToTarget();
                    }
                }
            }
            // An empty result file counts as a failure.
            return filed.length() > 0 ? filePath : null;
        } catch (Exception e) {
            // Removes the partial file before returning null.
            file.delete();
            return null;
        } finally {
            StringUtils.closeQuietly(inputStream);
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones, whose listeners then receive no
     * message.
     */
    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public void flush() {
        if (diskCache != null) {
            try {
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public File getDiskCacheDir(Context context) {
        String cachePath;
        // Also records the choice in usingExternalCache, which getInstance compares against on its
        // next call.
        if (StringUtils.isExternalStorageAvailable()) {
            cachePath = StringUtils.getDirPath(StringUtils.FileType.CACHE);
            usingExternalCache = true;
        } else {
            cachePath = context.getCacheDir().getPath();
            usingExternalCache = false;
        }
        return new File(cachePath);
    }

    public int getVersionCode(Context context) {
        // Stays 1 if the package lookup fails.
        int versionCode = 1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public long getDiskCacheSize() {
        return diskCache != null ? diskCache.size() : 0;
    }

    public void closeCache() {
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Makes the next getInstance call build a new instance with a freshly opened disk cache.
        needsReset = true;
    }

    public String toVideoPath(String url) {
        // Example: clip.mov becomes clip.mp4; an empty name, or one with no dot past index 0 such
        // as .hidden, comes back unchanged.
        return !StringUtils.isEmpty(url) && url.lastIndexOf(".") > 0 ? url.substring(0, url.lastIndexOf(".")) + ".mp4" : url;
    }

    /**
     * Synchronized so two tasks for one view always get the same lock; views with equal hash codes
     * share one lock.
     */
    synchronized ReentrantLock getLock(int hash) {
        ReentrantLock lock = viewLocks.get(hash);
        if (lock == null) {
            lock = new ReentrantLock();
            viewLocks.put(hash, lock);
        }
        return lock;
    }

    private void setViewUrl(ImageView view, String url) {
        if (view != null)
            viewUrls.put(view.hashCode(), url);
    }

    /**
     * A view with no recorded URL counts as reused because url.equals(null) is false; a null view
     * never does.
     */
    private boolean isViewReused(ImageView view, String url) {
        if (view == null) {
            return false;
        }
        String currentUrl = viewUrls.get(view.hashCode());
        if (!url.equals(currentUrl)) {
            Log.d(LOG_TAG, url + " is reused...");
            return true;
        }
        return false;
    }

    /**
     * Thrown by checkReused to unwind DownloadTask.run once the view has moved on to another URL.
     */
    @SuppressWarnings("serial")
    class CancelledException extends Exception {}

    final void checkReused(ImageView view, String url) throws CancelledException {
        if (isViewReused(view, url)) {
            // 绑定的View已经被重用了
            throw new CancelledException();
        }
    }

    /**
     * Fluent holder for one load's arguments; each setter returns the same object so calls can
     * chain.
     */
    private static final class LoadParams{

        String url;
        String fileName;
        int type;
        int width;
        int height;
        ImageDownLoader.LoadListener listener;

        public LoadParams setUrl(String url) {
            this.url = url;
            return this;
        }

        public LoadParams setType(int type) {
            this.type = type;
            return this;
        }

        public LoadParams setFileName(String fileName){
            this.fileName = fileName;
            return this;
        }

        public LoadParams setWidth(int width) {
            this.width = width;
            return this;
        }

        public LoadParams setHeight(int height) {
            this.height = height;
            return this;
        }

        public LoadParams setListener(ImageDownLoader.LoadListener listener) {
            this.listener = listener;
            return this;
        }

        public void reset() {}
    }
}
