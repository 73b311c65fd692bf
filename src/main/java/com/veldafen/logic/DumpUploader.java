/*
 * Uploads a dump log stored under a fixed name in the LOG file location, either directly or after
 * asking the user. scheduleCheck posts a DumpCheckTask 500 ms later, but only when the file
 * exists. That task either shows a three-button ConfirmDialog, whose callbacks call back into this
 * object, or calls checkAndUpload. checkAndUpload wraps the path in a CollectReportBean with a
 * JSON DumpReport attached, builds a request through ReportManager and runs it on LoadDataManager.
 */
package com.veldafen.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.data.AppConstants;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.upload.DeviceInfo;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.io.File;

/**
 * <p>Description: dump日志上传</p>
 */
public class DumpUploader {
	/**
	 * The path is resolved through StringUtils.getFilePath in both hasDumpFile and checkAndUpload.
	 */
	public static final String DUMP_FILE_NAME = "guardDump.txt";
	
	Context context;
	/**
	 * Defaults to false, so the scheduled check uploads without asking unless
	 * setUploadPrompt(true) was called.
	 */
	boolean uploadPrompt = false;
	
	public DumpUploader(Context context) {
		this.context = context;
	}
	
	public void registerContext() {
		ServiceHelper.getInstance(context).reconnect(context);
	}
	
	public void unregisterContext() {
		ServiceHelper.getInstance(context).startComponent(context.getClass());
	}
	
	private boolean hasDumpFile() {
		String uri = StringUtils.getFilePath(StringUtils.FileType.LOG, DUMP_FILE_NAME);
		// An empty path or a missing file returns false, and scheduleCheck then posts nothing.
		return !StringUtils.isEmpty(uri) && new File(uri).exists();
	}
	
	/**
	 * @param uploadPrompt to set
	 */
	public void setUploadPrompt(boolean uploadPrompt) {
		this.uploadPrompt = uploadPrompt;
	}
	
	public void scheduleCheck() {
		if(hasDumpFile()) {
			// new Handler() binds to the calling thread's Looper, so scheduleCheck must run on a
			// thread that has one.
			Handler handler = new Handler();
			handler.postDelayed(new DumpCheckTask(this), 500);
		}
	}

	/**
	 * The file's existence is not checked again here; uploadDump skips only an empty path.
	 */
	public void checkAndUpload() {
		registerContext();
		String uri = StringUtils.getFilePath(StringUtils.FileType.LOG, DUMP_FILE_NAME);
		uploadDump(uri);
	}
	
	private void uploadDump(String uri) {
		if(!StringUtils.isEmpty(uri)) {
			DumpReport failureTask = new DumpReport();
			failureTask.setType("1");
			// The timestamp is device time plus the UserSession offset; for example, an offset of
			// 2000 places it 2 s later.
			failureTask.setTimestamp(System.currentTimeMillis() + UserSession.getInstance(context).getTimeOffset());
			failureTask.setUserId(DeviceInfo.getDeviceId(context));
			
			CollectReportBean report = new CollectReportBean();
		    report.setCollect_type(AppConstants.OperationType.OTHER.ordinal());
			report.setUpload_report_state(0);
			// save_time uses raw device time without the offset, unlike the DumpReport timestamp
			// above.
			report.setSave_time(System.currentTimeMillis());
			report.setFilepaths(uri);
			report.setUser(StringUtils.getCurrentUser(context));
			// The report is serialized with Gson against the DumpReport class. extra is never set
			// here, so with Gson's default settings it is left out of the JSON.
			report.setAttachData(new Gson().toJson(failureTask, DumpReport.class));
			report.setActionConstant(220);
			
			BaseRequest loadManager = ReportManager.getInstance(context).buildRequest(report);
			loadManager.setEnabled(false);
			RequestDispatcher dispather = new RequestDispatcher(context);
			RequestThread rThread = new RequestThread(context, dispather, loadManager);
			// The request is handed to LoadDataManager inside a RequestThread with a fresh
			// RequestDispatcher, so the upload does not run in this method.
			LoadDataManager.getInstance(context).execute(rThread);
		}
	}
	
	final void showUploadDialog() {
		// A dialog needs a live window, so the method returns unless the context is an Activity
		// that is not finishing.
		if(!(context instanceof android.app.Activity) || ((Activity)context).isFinishing())
			return;
		final UserSession sp = UserSession.getInstance(context);
		// Once the neutral button has disabled the prompt, this path neither asks nor uploads.
		if(sp.isDumpPromptDisabled())
			return;
		
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setButtonType(2);
		dialog.setMessage(context.getString(R.string.upload_dump_file_dialog_string));
		// The dialog is not cancelable, so the user must choose one of the three buttons.
		dialog.setCancelable(false);
		dialog.setNeutralButtonText(context.getString(R.string.record_notip));
		dialog.setNeutralListener(new DumpConfirmCallback(this, dialog, sp));
		// Positive uploads and dismisses, negative only dismisses, and neutral disables future
		// prompts.
		dialog.setPositiveListener(new DumpCancelCallback(this, dialog));
		dialog.setNegativeListener(new DumpDismissCallback(this, dialog));
		dialog.show();
	}
	
	/**
	 * Payload serialized into attachData; Gson reads its fields directly.
	 */
	public final class DumpReport {
		String type;
		String userId;
		long timestamp;
		String extra;

		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
		
		public String getUserId() {
			return userId;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * @return the extra
		 */
		public String getExtra() {
			return extra;
		}

		/**
		 * @param extra the extra to set
		 */
		public void setExtra(String extra) {
			this.extra = extra;
		}

		/**
		 * @return the timestamp
		 */
		public long getTimestamp() {
			return timestamp;
		}

		/**
		 * @param timestamp the timestamp to set
		 */
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}
}
