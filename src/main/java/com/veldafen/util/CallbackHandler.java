/*
 * Delivers one download's results to a LoadListener on the thread whose Looper the handler was
 * built on, routing each message by its what code.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class CallbackHandler extends Handler {
	final ImageDownLoader owner;
	final ImageDownLoader.LoadListener listener;
	final ImageView view;

	CallbackHandler(ImageDownLoader owner, ImageDownLoader.LoadListener listener, ImageView view) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 carries a Bitmap, 775 a percent in arg1, 2 a file path that may be null, and 3 a
		// cancellation that is dropped.
		if (msg.what == 0) {
			listener.onBitmapLoaded(StringUtils.prepareBitmap((Bitmap) msg.obj), view);
		} else if (msg.what == ImageDownLoader.MAX_PROGRESS_WHAT) {
			listener.onProgress(msg.arg1);
		} else if (msg.what == 2) {
			String file = (String) msg.obj;
			listener.onFileLoaded(file, view);
		} else if (msg.what == 3) {
			// cancelled because the view was reused: nothing to deliver
		}
	}
}
