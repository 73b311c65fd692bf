/*
 * Loads image thumbnails off the calling thread and saves them as small JPEG files. loadImage
 * wraps the target view and listener in an ImageLoadHandler. An empty path sends that handler a
 * message with what 0 and no bitmap at once. Any other path starts a ThumbLoaderThread, given this
 * loader, the path, the type, the file name and the handler. saveThumbnail writes a bitmap to the
 * thumbnail location derived from a file path.
 */
package com.veldafen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载缩略图
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	/** 缓存目录名 */
	String cacheName;

	/** 是否使用本地缓存 */
	boolean diskCacheEnabled = false;

	private int thumbWidth = 80;
	private int thumbHeight = 80;

	/**
	 * SoftReference是软引用，是为了更好的为了系统回收变量 空间不足时回收，可避免OOM
	 */
	HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	Context context;

	public AsyncImageLoader(Context context) {
		super();
		this.context = context;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public void setDiskCacheEnabled(boolean diskCacheEnabled) {
		this.diskCacheEnabled = diskCacheEnabled;
	}

	public void loadImage(final int type, final String path, final ImageView imageView,
                          final OnImageLoadListener imageLoadListener) {
		final Handler handler = new ImageLoadHandler(this, imageLoadListener, imageView);

		if (StringUtils.isEmpty(path)) {
			handler.sendMessage(handler.obtainMessage(0, null));
		} else {
			// The name is the text after the last slash, so a/b/c.jpg gives c.jpg; a path with no
			// slash is used whole, since lastIndexOf returns -1.
			String name = path.substring(path.lastIndexOf("/") + 1, path.length());
			new ThumbLoaderThread(this, path, type, new StringBuilder().append(name), handler).start();
		}
	}

	/**
	 * 本地保存缩略图
	 * 
	 * @param bitmap 要保存的图片
	 * @param filePath 文件路径
	 * @return 是否保存成功
	 */
    final boolean saveThumbnail(Bitmap bitmap, String filePath) {
		// Returns true only when the bitmap is non-null and the quality-50 JPEG was written and
		// closed; any exception is printed and false is returned.
		boolean success = false;
		if (bitmap != null) {
			try {
				String path = StringUtils.getFilePath(StringUtils.FileType.THUMBNAIL, filePath);
				File file = new File(path);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
					bos.flush();
				} finally {
					bos.close();
				}
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public interface OnImageLoadListener {
		public void onImageLoaded(Bitmap bitmap, ImageView imageView);
	}

}
