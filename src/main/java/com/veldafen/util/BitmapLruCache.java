/*
 * Bitmap memory cache keyed by string that weighs each entry as row bytes times height, so its
 * size limit counts bytes.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

	final ImageDownLoader owner;

	BitmapLruCache(ImageDownLoader owner, int size) {
		super(size);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
