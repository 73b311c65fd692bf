/*
 * Static helpers for the upload package: endpoint host and path constants, a connectivity check,
 * MD5 hex digests, debug logging to logcat and a log file on external storage, and small
 * formatting and random-string utilities.
 */
package com.veldafen.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 通用工具
 *
 */
public class Utility {

	public static final boolean DEBUG = false;
	public static String HOST_LOCAL = "192.168.1.107";
    public static String HOST_BACKUP = "172.16.20.191";
    public static String HOST_TEST = "test.orbit.example";
    public static String HOST_PROD = "203.0.113.42";

	public static final String CLIENT_NAME = "vendor_sdk";

	public static final String CREATE_FILE_PATH = "/s?action=create_file_item";
	public static final String UPLOAD_FILE_PATH = "/s?action=upload_file_item";
	public static final String TEMP_LENGTH_PATH = "/s?action=get_temp_length";

	public static final String VIDEO_CAMERA_ACTIVITY = "com.android.camera.VideoCamera";
	public static final String CAMERA_PACKAGE = "com.android.camera";
	public static final String CAMERA_ACTIVITY = "com.android.camera.Camera";

	private static final String TAG = "OrbitUtility";

	/**
	 * Treats both null and a zero-length string as empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() < 1;
	}

	private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/orbit_sdk_log.txt";


	/**
	 * Returns true only when an active network exists and is connected. Any exception, such as a
	 * missing system service, yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null) {
				if (info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * MD5加密
	 * 
	 * @param str
	 *            加密的字符串
	 */
	public static String md5(String str) throws NoSuchAlgorithmException {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// encoding.
		md.update(str.getBytes());
		byte[] digestByte = md.digest();

		char[] chars = new char[32];
		int j = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = digestByte[i];
			// Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
			// The mask keeps the nibble correct for negative bytes, so byte -1 gives "ff".
			chars[j++] = hexDigits[byte0 >>> 4 & 0xf];
			chars[j++] = hexDigits[byte0 & 0xf];
		}
		return new String(chars);
	}

	public static void writeLog(String tag, String logRec) {
		// DEBUG is a false constant, so as written every writeLog call, and with it logException,
		// returns here without logging.
		if (!DEBUG) {
			return;
		}

		Log.i(tag, logRec);

		String resultString = System.currentTimeMillis() + "    " + tag + " "
				+ logRec + "\r\n";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			byte[] bytes = resultString.getBytes();
			// The line is appended to the log file only while external storage is mounted;
			// otherwise it goes to logcat alone.
			FileSignature.appendBytes(LOG_FILE_PATH, bytes);
		}
	}

	public static String createFileName(String suffix) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		String fileName = formatter.format(new Date());
		// The suffix must be non-null; "mp4" becomes ".mp4" and is appended to the 14-digit
		// timestamp, while ".mp4" is used unchanged.
		if (!suffix.startsWith(".")) {
 			suffix = "." + suffix;
		}

		fileName += suffix;

		return fileName;
	}
	
	/**
     * write log exception
     */
    public static void logException(String excepType, Exception e) {
        // Writes the exception message first, then one log line per stack frame, all under the
        // given tag.
        StackTraceElement[] messages = e.getStackTrace();
        int length = messages.length;
        writeLog(excepType, "Exception: " + e.getMessage());
        for (int i = 0; i < length; i++) {
            writeLog(excepType, messages[i].toString());
        }
    }
    
    public static boolean isImageFile(String filename) {
		// The match is case-sensitive, so "photo.JPG" returns false.
		if (filename.endsWith(".jpg") 
				|| filename.endsWith(".gif")
				|| filename.endsWith(".png") 
				|| filename.endsWith(".jpeg")
				|| filename.endsWith(".bmp")) {
			return true;
		}
		return false;
	}

	public static String randomString(int lenth) {
		StringBuilder sb = new StringBuilder();
		sb.append(ALPHABET);
		StringBuilder ans = new StringBuilder();
		Random random = new Random();
		int len = sb.length();
		// Each character is drawn independently from the 62-symbol alphabet, with repeats allowed.
		// A length of 0 or less gives an empty result.
		for (int i = 0; i < lenth; i++) {
			ans.append(sb.charAt(random.nextInt(len)));
		}
		return ans.toString();
	}
	
	public static String formatDateTime(long mss) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date(mss));
	}
	
	public static String formatTime(long mss) {
        // "hh" is the 12-hour clock with no AM/PM marker, so 13:05:09 and 01:05:09 both format as
        // "01:05:09".
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
        return formatter.format(new Date(mss));
    }
	
}
