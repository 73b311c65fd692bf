/*
 * Keeps the SDK's access token and chosen upload network type in one private SharedPreferences
 * file through a lazily created shared instance. Every read and write locks on the preferences
 * object.
 */
package com.veldafen.upload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class UploadPreferences {
	private final static String TAG = "OrbitPreference";

	private final static String PREF_NAME = "prirorex_sdk_pref";

	private final static String KEY_ACCESS_TOKEN = "accesstoken";

	private final static String KEY_UPLOAD_NETWORK = "upload_network";
	private final static int DEFAULT_NETWORK = -1;

	private SharedPreferences prefs;
	private Context context;
	private static UploadPreferences instance = null;

	public UploadPreferences(Context ctx) {
		this.context = ctx;
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = this.context.getSharedPreferences(PREF_NAME, 0);
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static UploadPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new UploadPreferences(context);
		}

		return instance;
	}

	public void setAccessToken(String token) {
		synchronized (this.prefs) {
			if (this.prefs != null) {
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putString(KEY_ACCESS_TOKEN, token);
				// commit writes synchronously, so the value is on disk before the method returns.
				editor.commit();
			}
		}
	}

	public String getAccessToken() {
		synchronized (this.prefs) {
			if (this.prefs != null) {
				return this.prefs.getString(KEY_ACCESS_TOKEN, "");
			}
		}

		return "";
	}

	public void setUploadNetwork(int networkType) {
		synchronized (this.prefs) {
			if (this.prefs != null) {
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putInt(KEY_UPLOAD_NETWORK, networkType);
				editor.commit();
			}
		}
	}
	public int getUploadNetwork(){
		int result = 0;
		synchronized (this.prefs) {
			if (this.prefs != null) {
				// Gives 0 when no network type has been stored yet.
				result = this.prefs.getInt(KEY_UPLOAD_NETWORK, 0);
			}
		}

		return result;
	}
}
