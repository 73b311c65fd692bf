/*
 * Uploads a report bean's attachment files one at a time and turns each uploader callback into a
 * response for the caller. execute builds a CollectReportBean from the first request, but only
 * when that request's extra string is non-empty. prepareUpload then sums the sizes of the files on
 * disk, records the last index and starts the clock before the first file is handed to a
 * FileUploader. The uploader reports back through onError. Its completion branch starts the next
 * file until the last index is reached; the other branches deliver failure or progress.
 * deliverResponse enriches the parameters from the bean and hands the parsed response to the
 * ResponseCallback, and GuardService is started with intents that mirror the upload state.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.UploadInfo;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.ErrorCallbacks;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.upload.FileUploader;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现了RequestExecutor接口的文件上传操作单元
 * 
 * 
 */
public class FileUploadExecutor implements ErrorCallbacks.ErrorListener, RequestExecutor {

	/** 上传成功 */
	public final static int TYPE_SUCCESS = 0x0;
	/** 上传失败 */
	public final static int TYPE_FAILURE = 0x1;
	/** 上传进度 */
	public final static int TYPE_PROGRESS = 0x2;
	private static final String LOG_TAG = "UploadFileCrazy";

	/**
	 * Replaced by the listener passed to execute, so the one given to the constructor is only used
	 * if execute is never called.
	 */
	ResponseCallback listener;
	/**
	 * Only requests[0] is read. Every callback rebuilds the bean from it, so execute must run
	 * before any onError call arrives.
	 */
	BaseRequest[] requests;
	Context context;
	/**
	 * Set in prepareUpload; deliverResponse reports the time elapsed since then with each result.
	 */
	long startTime;
	/**
	 * When true, each file start also starts GuardService with "fileupload_action" and the paths
	 * string.
	 */
	boolean broadcastEnabled;
	ContentDbManager dataManager;
	/**
	 * May be null, as with the two-argument constructor; deliverResponse checks for that.
	 */
	Response.ResponseStateListener progressListener;

	public FileUploadExecutor(Context context, ResponseCallback listener) {
		// No progress listener and no GuardService start per file.
		this(context, listener, null, false);
	}

	/**
	 * default constructor
	 * 
	 * @param context
	 */
	public FileUploadExecutor(Context context, ResponseCallback listener,
			Response.ResponseStateListener progressListener, boolean broadcastEnabled) {
		this.context = context;
		this.listener = listener;
		this.dataManager = ContentDbManager.getInstance(context);
		this.progressListener = progressListener;
		setBroadcastEnabled(broadcastEnabled);
	}

	public void setBroadcastEnabled(boolean broadcastEnabled) {
		this.broadcastEnabled = broadcastEnabled;
	}

	/**
	 * 处理上传事件
	 * 
	 * @param entity
	 */
	private void prepareUpload(CollectReportBean entity) {
		// execute passes null when the request's extra is empty; then nothing is uploaded, no
		// response is delivered and startTime stays unset.
		if (entity == null)
			return;
		if (entity.getUploadInfos().size() > 0) {
			// This is the last index, not the count: three infos give 2, which onError compares
			// against with >=.
			int allsize = entity.getUploadInfos().size() - 1;
			long total = 0L;
			for (FileUploadInfo info : entity.getUploadInfos()) {
				// Null entries and files missing on disk add no bytes but still occupy an index.
				// For example, files of 100 and 250 bytes plus one missing file give a total of
				// 350.
				if (info != null) {
					String localurl = info.getFilePath();
					File temp = new File(localurl);
					if (temp.exists()) {
						long size = temp.length();
						total += size;
					}
				}
			}
			// This total is the denominator of the progress percentage computed in onError.
			entity.setTotalSize(total);
			entity.setTotal_index(allsize);
		}

		startTime = SystemClock.elapsedRealtime();
		queueUpload(entity);
	}

	@Override
	public void execute(ResponseCallback listener, BaseRequest... requests)
			throws BaseLogicException {
		this.requests = requests;
		this.listener = listener;

		// requests must hold at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		String paths = requests[0].getExtra();
		CollectReportBean model = null;
		if (!StringUtils.isEmpty(paths)) {
			model = requests[0].prepareReportBean();
		}
		prepareUpload(model);
	}

	private void queueUpload(CollectReportBean entity) {
		if (entity == null)
			return;
		// The comma-separated filepaths string is the key for the stored index, the broadcast and
		// every response.
		String paths = entity.getFilepaths();
		List<FileUploadInfo> infos = entity.getUploadInfos();
		uploadNextFile(paths, infos);
	}

	private void uploadNextFile(String paths, List<FileUploadInfo> infos) {
		// With no paths or no infos, nothing starts and no callback will ever arrive.
		if (StringUtils.isEmpty(paths) || infos == null || infos.size() == 0) {
			return;
		}
		int index = 0;
		if (!StringUtils.isEmpty(paths)) {
			// The index comes from the data manager keyed by the paths string, not from the bean's
			// current_index. It must lie within infos.
			index = dataManager.getCurrentIndexByPath(paths);
		}
		StringUtils.logInfo(LOG_TAG, "the current index when start single upload == "
				+ index);
		FileUploadInfo info = infos.get(index);
		// A null entry at the index stops the chain with no upload and no response.
		if (info != null) {
			if (broadcastEnabled)
				sendBroadcast(paths, "fileupload_action");
			String rowKey = dataManager.getRowKeyMatchingFile(context,
					info.getFilePath());
			StringUtils.logInfo(LOG_TAG, "the file rowkey when start upload single file = "
					+ rowKey);
			// A new uploader per file, with this as its ErrorListener. Its status callbacks
			// re-enter onError, which is how the next file gets started.
			FileUploader executor = new FileUploader(context, this);
			executor.uploadFile(info, paths, rowKey);
		}
	}

	@Override
	public void onError(int status, String type, String paths,
			ErrorResult result) {
		// Here type carries the finished file's path. The chain continues only if the stored
		// record shows current size equal to total size and an upload flag of 1; otherwise this
		// callback does nothing.
		if (status == 7001) {
			StringUtils.logDebug(LOG_TAG, "message upload compelete --------------------");
			UploadInfo info = dataManager.findUploadInfoByFilePath(type);
			if (info != null
					&& info.getCurrentSize() == info.getTotalSize()
					&& info.getIsUpload() == 1) {

				CollectReportBean model = requests[0].prepareReportBean();
				if (model == null)
					return;
				int index = model.getCurrent_index();
				int allindex = model.getTotal_index();
				StringUtils.logDebug(LOG_TAG, "the upload compelete task paths = " + paths);
				StringUtils.logDebug(LOG_TAG,
						"current index = " + index + ","
								+ model.getCurrentSize());
				StringUtils.logDebug(LOG_TAG,
						"total index = " + allindex + ","
								+ model.getTotalSize());
				// With three files (allindex 2), finishing the file at index 2 ends the run
				// instead of advancing.
				if (index >= allindex) {
					// all over
					// upload compelete
					if (model.getUpload_report_state() != 4) {
						String title = StringUtils.getUploadTitle(context,
								model.getCollect_type(), model.getSubject());
						sendProgressUpdate(2, 100, title);
					} else {
						StringUtils.logDebug(LOG_TAG,
								"this record has report or in reporting ---------");
					}
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("paths", paths);
					param.put("status", status);
					param.put("state", true);
					deliverResponse(param, TYPE_SUCCESS, paths);
					return;
				}
				// Otherwise the bean's index advances and the next file starts. uploadNextFile
				// itself reads its index from the data manager.
				index++;
				model.setCurrent_index(index);
				StringUtils.logDebug(LOG_TAG,
						"upload next file -----and current index === "
								+ model.getCurrent_index());
				uploadNextFile(paths, model.getUploadInfos());
			}
		} else if (status == 7020) {
			// Delivers a failure with the bean's index and the failing path, then GuardService
			// status 3. No further file is started, so the run stops here.
			StringUtils.logDebug(LOG_TAG, "message upload fail --------------------");
			CollectReportBean model = requests[0].prepareReportBean();
			if (model == null)
				return;

			Map<String, Object> param = new HashMap<String, Object>();
			param.put("index", model.getCurrent_index());
			param.put("paths", paths);
			param.put("path", type);
			param.put("status", status);
			param.put("state", false);
			deliverResponse(param, TYPE_FAILURE, paths);
			sendStatusUpdate(3,
					StringUtils.getUploadTitle(context, model.getCollect_type(), model.getSubject()));
			StringUtils.logInfo(LOG_TAG,
					"the callback upload status when fail = "
							+ model.getUpload_report_state());
		} else if (status == 7008) {
			// Same as the branch above, but also carries the ErrorResult under "result".
			StringUtils.logDebug(LOG_TAG, "message upload error handler --------------------");
			CollectReportBean model = requests[0].prepareReportBean();
			if (model == null)
				return;
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("index", model.getCurrent_index());
			param.put("paths", paths);
			param.put("path", type);
			param.put("result", result);
			param.put("state", false);
			param.put("status", status);
			deliverResponse(param, TYPE_FAILURE, paths);
			sendStatusUpdate(3,
					StringUtils.getUploadTitle(context, model.getCollect_type(), model.getSubject()));
			StringUtils.logInfo(LOG_TAG,
					"the callback upload status when error result = "
							+ model.getUpload_report_state());
		} else if (status == 7002) {
			StringUtils.logDebug(LOG_TAG, "message uploading --------------------");
			CollectReportBean model = requests[0].prepareReportBean();
			// Returning when the total size is zero or negative keeps the division below from
			// dividing by zero.
			if (model == null || model.getTotalSize() <= 0)
				return;
			String filepaths = paths;
			long totals = 0L;
			Map<String, Object> param = new HashMap<String, Object>();
			// Sums the stored uploaded sizes of every path in the list; paths without a record
			// count as 0.
			for (String path : StringUtils.split(filepaths, ",")) {
				if (StringUtils.isEmpty(path))
					continue;
				UploadInfo uinfo = dataManager
						.findUploadInfoByFilePath(path);
				if (uinfo != null) {
					totals += uinfo.getCurrentSize();
				}
			}
			// Computed in long before the cast: 175 of 350 bytes gives 50.
			int progress = (int) ((100 * totals) / model.getTotalSize());
			StringUtils.logDebug(LOG_TAG, "message uploading progress = " + progress);
			param.put("progress", progress);
			param.put("index", model.getCurrent_index());
			param.put("totalIndex", model.getTotal_index());
			param.put("paths", filepaths);
			param.put("path", type);
			param.put("state", true);
			param.put("status", status);

			deliverResponse(param, TYPE_PROGRESS, filepaths);
			// send progress to task schedule service
			if ((progress % 5 == 0)) {
				String title = StringUtils.getUploadTitle(context,
						model.getCollect_type(), model.getSubject());
				sendProgressUpdate(model.getUpload_report_state(),
						progress, title);
			}
		}
	}

	private void deliverResponse(Map<String, Object> param, int status,
			String paths) {
		try {
			// Bean details are added only when paths is non-empty and the bean builds; otherwise
			// param goes out as given.
			if (!StringUtils.isEmpty(paths)) {
				CollectReportBean model = requests[0].prepareReportBean();
				if (model != null && param != null) {
					param.put("current", model.getCurrentSize());
					param.put("total", model.getTotalSize());
					param.put("recordId", model.getId());
					param.put("uploadStatus",
							model.getUpload_report_state());
					param.put("collectType", model.getCollect_type());
				}
			}
			TimedResult result = new TimedResult(requests[0].getUrl(), param,
					(SystemClock.elapsedRealtime() - startTime));
			// A BaseLogicException here or further on skips both the listener and progressListener
			// calls.
			Response response = requests[0].parseResponse(result);
			response.source = 2;
			requests[0].setMarkerInfo("start deliver file upload response");
			Runnable runnable = ReportManager.getInstance(context)
					.createResponseTask(response, requests[0]);
			// The ResponseCallback gets the request, the response and the report task built for
			// it.
			listener.deliverAndRun(requests[0], response, runnable);
			if (progressListener != null) {
				// progressListener receives the raw TimedResult, matched to the TYPE_ value passed
				// in.
				if (status == TYPE_SUCCESS)
					progressListener.onSuccess(result);
				else if (status == TYPE_FAILURE)
					progressListener.onFailure(result);
				else if (status == TYPE_PROGRESS)
					progressListener.onProgress(result);
			}
		} catch (BaseLogicException e) {
			// The exception is only printed, so the caller is never told that this result was
			// lost.
			e.printStackTrace();
		}
	}

	private void sendBroadcast(String paths, String action) {
		// Starts GuardService with the given action rather than sending a broadcast.
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction(action);
		intent.putExtra("paths", paths);
		context.startService(intent);
	}

	private void sendStatusUpdate(int status, String title) {
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("title", title);
		context.startService(intent);
	}

	/**
	 * Same action as sendStatusUpdate, but also carries a progress percentage.
	 */
	private void sendProgressUpdate(int status, int progress, String title) {
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("progress", progress);
		intent.putExtra("title", title);
		context.startService(intent);
	}
}
