package com.veldafen.util;

import android.content.Context;
import android.util.Base64;

/**
 * Base64 coding of the byte strings the app keeps: CloudCrypto wraps its hex cipher text in it,
 * and ImageDownLoader holds the process-wide instance. Encoded text is one line, without breaks.
 */
public class DownloadRecordStore {
	private static DownloadRecordStore instance;

	public DownloadRecordStore() {
	}

	public static synchronized DownloadRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadRecordStore();
		}
		return instance;
	}

	public byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/** Accepts text with or without line breaks; throws IllegalArgumentException on bad input. */
	public byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
