package com.veldafen.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's crash recorder, set up first in GuardApplication.onCreate: an uncaught exception on any
 * thread is appended, with the time, app version and device, to the dump file
 * (StringUtils.getFilePath(LOG, DUMP_FILE_NAME)), which DumpUploader offers to upload
 * at the next start; then the exception goes on to the handler that was there before (which ends
 * the process as usual).
 */
public class ServiceRegistry implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ServiceRegistry";
	/** The file DumpUploader looks for (its DUMP_FILE_NAME). */
	public static final String DUMP_FILE_NAME = "guardDump.txt";

	private static ServiceRegistry instance;

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized ServiceRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}

	private ServiceRegistry() {
	}

	/**
	 * Installs the recorder as the default handler; a second call only takes the new context.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			writeDump(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "could not write the crash dump", t);
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/** Appends one crash record to the dump file; returns the file. */
	File writeDump(Thread thread, Throwable ex) throws Exception {
		File file = new File(StringUtils.getFilePath(StringUtils.FileType.LOG, DUMP_FILE_NAME));
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		StringWriter trace = new StringWriter();
		PrintWriter printer = new PrintWriter(trace);
		ex.printStackTrace(printer);
		printer.flush();

		StringBuilder record = new StringBuilder();
		record.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
		if (context != null) {
			record.append("version=").append(StringUtils.getVersionName(context)).append('\n');
		}
		record.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
				.append(" sdk=").append(Build.VERSION.SDK_INT).append('\n');
		record.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
		record.append(trace.toString()).append('\n');

		FileWriter writer = new FileWriter(file, true);
		try {
			writer.write(record.toString());
		} finally {
			writer.close();
		}
		return file;
	}
}
