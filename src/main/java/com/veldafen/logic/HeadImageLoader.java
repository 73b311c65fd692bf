package com.veldafen.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.veldafen.api.ApiClient;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.MainThread;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a user's head picture (the file id "logo" of the user's data) in an image view: no picture
 * (0) shows the app icon; a picture already fetched is read from the image folder
 * ("logo_&lt;id&gt;.jpg"); otherwise it is downloaded from the server off the main thread, kept in
 * that file and shown. Until then, and when the download fails, the view shows the app icon.
 */
public class HeadImageLoader {

	private static final String TAG = "HeadImageLoader";

	/** The picture each view was last asked to show. */
	private static final Map<ImageView, Integer> shown = new WeakHashMap<ImageView, Integer>();

	private final Context context;

	public HeadImageLoader(Context context) {
		this.context = context;
	}

	public void loadHeadImage(final ImageView view, final int logo) {
		if (view == null) {
			return;
		}
		synchronized (shown) {
			shown.put(view, Integer.valueOf(logo));
		}
		if (logo <= 0) {
			view.setImageResource(R.drawable.icon);
			return;
		}
		final File file = cacheFile(logo);
		if (file.exists()) {
			Bitmap bitmap = StringUtils.decodeBitmap(context, file.getAbsolutePath());
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				return;
			}
		}
		view.setImageResource(R.drawable.icon);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(logo, file) ? StringUtils.decodeBitmap(context, file.getAbsolutePath()) : null;
				if (bitmap == null) {
					return;
				}
				MainThread.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the view may show another user by now
						Integer current;
						synchronized (shown) {
							current = shown.get(view);
						}
						if (Integer.valueOf(logo).equals(current)) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}, "head-image").start();
	}

	public void loadHeadImage(ImageView view, String logo) {
		int id = 0;
		if (!StringUtils.isEmpty(logo)) {
			try {
				id = Integer.parseInt(logo.trim());
			} catch (NumberFormatException e) {
				id = 0;
			}
		}
		loadHeadImage(view, id);
	}

	private File cacheFile(int logo) {
		return new File(StringUtils.getFilePath(StringUtils.FileType.IMAGE, "logo_" + logo + ".jpg"));
	}

	/** Fetches the picture into the file; false when the server has none or the download fails. */
	private boolean download(int logo, File file) {
		Map<String, Object> result = ApiClient.getInstance(context)
				.fetchVideoStream(String.valueOf(logo), 0, 0, 0, false, true);
		if (result == null || !Boolean.TRUE.equals(result.get("state"))) {
			return false;
		}
		InputStream in = (InputStream) result.get("inputStream");
		File part = new File(file.getAbsolutePath() + "." + Thread.currentThread().getId() + ".part");
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			return part.renameTo(file);
		} catch (Exception e) {
			Log.w(TAG, "head picture " + logo + " not downloaded", e);
			part.delete();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
