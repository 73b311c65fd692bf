/*
 * Uploads the files of one report request in turn and turns each upload event into a response.
 * execute keeps the requests as given, and only when the first has extra text does it store that
 * request's report record and start its first file through FileUploader. FileUploader reports back
 * through onError: a finished file advances the stored index and starts the next, failure and
 * progress update the stored state. Each outcome is parsed by the first request and handed to the
 * ResponseCallback, then to the optional ResponseStateListener by delivery level. GuardService
 * gets start and progress intents only while notifications are enabled.
 */
package com.veldafen.logic.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.veldafen.logic.upload.http.Response;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.upload.FileUploader;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrazyUploader implements ErrorCallbacks.ErrorListener,RequestExecutor{
	
	/**
	 * Log tag used for every debug and info line of this uploader.
	 */
	private static final String TAG = "CrazyUpload";
	
	/**
	 * Plain holder for a file's row key, file name and the record paths it belongs to.
	 */
	public final static class UploadArgs{
		public String rowKey;
		public String fileName;
		public String paths;
	}
	
	/**
	 * Receives record-level progress; one static instance is shared by every CrazyUploader.
	 */
	public static interface ProgressListener {
		
		/**
		 * Current and total are byte sizes from the stored record; type, state and status are
		 * passed through unchanged.
		 */
		public void onProgress(String paths, long current, long total, int type,
				int state, int status);
	}
	
	/**
	 * Message codes for the optional Handler.
	 */
	public static final int CODE_SEND_STATUS = 107;
	public static final int CODE_SEND_PROGRESS = 108;
	
	/**
	 * Delivery levels that decide which ResponseStateListener method deliverResponse calls.
	 */
	public static final int DELIVER_SUCCESS = 0;
	public static final int DELIVER_FAILURE = 1;
	public static final int DELIVER_PROGRESS = 2;
	
	/**
	 * The requests from the last execute; entry 0 alone is turned into a record and used to parse
	 * every response.
	 */
	BaseRequest[] uploadTasks;
	/**
	 * Replaced by each execute; deliverResponse always hands its result to the current value.
	 */
	ResponseCallback callback;
	ContentDbManager recordStore;
	Context context;
	private Handler handler;
	/**
	 * Gates the GuardService start intent in uploadNextFile.
	 */
	boolean notifyEnabled;
	/**
	 * Static, so setting it on any instance changes the listener seen by all uploaders.
	 */
	static ProgressListener progressListener;
	/**
	 * Reset per startUpload; the elapsed time in each response is measured from here.
	 */
	long startTime;
	/**
	 * Optional second receiver of each delivery, called after the ResponseCallback.
	 */
	Response.ResponseStateListener deliverCallback;
	
	/**
	 * Replaces the shared listener for all instances; passing null makes the notify methods return
	 * early.
	 */
	public static void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}
	
	public CrazyUploader(Context context, ResponseCallback callback, 
			Response.ResponseStateListener listener, boolean notify){
		this.context = context;
		// Set to true here but immediately overwritten by setNotifyEnabled with the notify
		// argument.
		notifyEnabled = true;
		this.callback = callback;
		recordStore = ContentDbManager.getInstance(context);
		this.deliverCallback = listener;
		setNotifyEnabled(notify);
	}
	
	/**
	 * Without a state listener and with notifications off, results go only to the given callback.
	 */
	public CrazyUploader(Context context, ResponseCallback callback){
		this(context, callback, null, false);
	}
	
	public void setHandler(Handler h){
		this.handler = h;
	}
	
	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}
	
	/**
	 * Stores the record before uploading, because the upload steps read the index and sizes back
	 * from the store by paths.
	 */
	private void startUpload(CollectReportBean record){
		if(record == null){
			return;
		}
		saveRecord(record);
		startTime = SystemClock.elapsedRealtime();
		uploadFiles(record);
	}
	
	/**
	 * Only the first request is uploaded, and none when its extra text is empty; the other
	 * requests are kept just so deliveries can reach entry 0.
	 */
	@Override
	public void execute(final ResponseCallback callback, BaseRequest... requests)
			throws BaseLogicException {
		uploadTasks = requests;
		this.callback = callback;
		if(StringUtils.isEmpty(uploadTasks[0].getExtra())){
			return;
		}
		startUpload(uploadTasks[0].prepareReportBean());
	}
	
	private void uploadFiles(CollectReportBean record){
		if(record == null){
			return;
		}
		String paths = record.getFilepaths();
		// Uploading proceeds only when the store has an entry for these paths, so an unsaved
		// record uploads nothing.
		if(!recordStore.hasCollectFilePath(paths)){
			StringUtils.debug(TAG, "the records is unexist, we dont need to upload file stream-----");
			return ;
		}
		uploadNextFile(paths, record.getUploadInfos());
	}
	
	/**
	 * Sends only the file at the stored current index; the next file starts from onError after
	 * this one completes.
	 */
	private void uploadNextFile(String paths, List<FileUploadInfo> files){
		if(StringUtils.isEmpty(paths) || files == null || files.size() == 0){
			return;
		}
		
		int current = 0;
		if (!StringUtils.isEmpty(paths)) {
			// Reading the index from the store picks up the value onError last saved for these
			// paths.
			current = recordStore.getCurrentIndexByPath(paths);
		}
		StringUtils.info(TAG, "the current index when start single upload == " + current);
		// The index must be below the list size.
		FileUploadInfo task = files.get(current);
		if (task != null) {
			if (notifyEnabled) {
				sendServiceAction(paths, "fileupload_action");
			}
			String rowKey = recordStore.getRowKeyMatchingFile(context, task.getFilePath());
			StringUtils.info(TAG, "the file rowkey when start upload single file = " + rowKey);
			// This object is the uploader's listener, so status for the file returns through
			// onError.
			FileUploader uploader = new FileUploader(context, this);
			uploader.uploadFile(task,paths,rowKey);
		}
	}
	
	/**
	 * Starts GuardService with the given action and the record paths.
	 */
	private void sendServiceAction(String paths, String action){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction(action);
		intent.putExtra("paths", paths);
		context.startService(intent);
	}
	
	/**
	 * Sends a state and title to GuardService without a progress value, used for failures.
	 */
	private void sendLoadStatus(int status, String title){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("title", title);
		context.startService(intent);
	}
	
	/**
	 * Sends state, percentage and title to GuardService under the same action as sendLoadStatus.
	 */
	private void sendProgress(int status, int progress, String title){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("progress", progress);
		intent.putExtra("title", title);
		context.startService(intent);
	}
	
	/**
	 * Maps uploader callback types to record updates and deliveries; types other than the four
	 * below are ignored.
	 */
	@Override
	public void onError(int callbackType, String rowKey, String paths,
			ErrorResult errorResult) {
		
		StringUtils.debug(TAG, "cell upload status callback --------------------");
		if(callbackType == 7001){
			StringUtils.debug(TAG, "message upload compelete --------------------");
			
			// The finished file is looked up by its row key; an unknown key ends the callback.
			UploadInfo info = recordStore.findUploadInfoByFilePath(rowKey);
			if(info == null){
				return;
			}
			// Nothing moves on unless the file's sent size equals its total and its upload flag is
			// 1.
			if (info.getCurrentSize() == info.getTotalSize()
					&& info.getIsUpload() == 1) {
				CollectReportBean record = recordStore
						.getCollectReportByPath(paths);
				if(record == null){
					return ;
				}
				int index = record.getCurrent_index();
				int endIndex = record.getTotal_index();
				StringUtils.debug(TAG, "the upload compelete task paths = "
						+ paths);
				StringUtils.debug(TAG, "current index = " + index +","+ record.getCurrentSize());
				StringUtils.debug(TAG, "total index = " + endIndex +","+ record.getTotalSize());
				// With the end reached, the record finishes only if its sent size matches its
				// total size; otherwise no response is delivered.
				if (index >= endIndex) {
					if(record.getCurrentSize() == record.getTotalSize()){
						
						// A record in state 4 keeps that state and gets no 100 percent intent.
						if (record.getUpload_report_state() != 4) {
							ContentDbManager instance = ContentDbManager
									.getInstance(context);
							instance.updateUploadStateByPath(
									record.getFilepaths(),
									2);
							sendProgress(2, 100,
									StringUtils.buildTitle(context, record.getCollect_type(), 
											record.getSubject()));
						}else{
							StringUtils.debug(TAG, "this record has report or in reporting ---------");
						}
						
						 // Re-read so the state check uses the value just stored rather than the
						 // stale copy.
						 CollectReportBean report = recordStore.getCollectReportByPath(paths);
						 StringUtils.info(TAG, "onSuccess Crazy ---");
						 
						 // Success is delivered only for records not in state 4, so such a record
						 // never reaches the state listener's onSuccess.
						 if(report!=null&&report.getUpload_report_state()!= 4){
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("paths", paths);
							map.put("status", callbackType);
							map.put("state", true);
							deliverResponse(map, DELIVER_SUCCESS, paths);
						 }
					}
					
				} else {
					// Saving the raised index before uploadNextFile re-reads it moves the upload
					// from file 0 to file 1, and so on.
					recordStore.updateCurrentIndexByPath(paths, ++index);
					StringUtils.debug(TAG, "upload next file -----and current index === " + recordStore.getCurrentIndexByPath(paths));
					uploadNextFile(paths, record.getUploadInfos());
				}
					
			}
			
		}else if(callbackType == 7020){
			// Failure branch: state 3 is stored before delivery so the map's uploadStatus reflects
			// it.
			StringUtils.debug(TAG, "message upload fail --------------------");
			
			recordStore.updateUploadStateByPath(paths, 3);
			CollectReportBean record = recordStore.getCollectReportByPath(paths);
			if(record!=null){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("index", recordStore.getCurrentIndexByPath(paths));
			map.put("paths", paths);
			map.put("path", rowKey);
			map.put("status", callbackType);
			map.put("state", false);
			deliverResponse(map, DELIVER_FAILURE, paths);
			
			sendLoadStatus(3, 
					StringUtils.buildTitle(context, record.getCollect_type(), 
							record.getSubject()));
			StringUtils.info(TAG, "the callback upload status when fail = " + record.getUpload_report_state());
			}
			
		} else if(callbackType == 7008){
			// Same as the failure branch, plus the uploader's ErrorResult under "result".
			StringUtils.debug(TAG, "message upload error handler --------------------");
			
			recordStore.updateUploadStateByPath(paths, 3);
			CollectReportBean record = recordStore.getCollectReportByPath(paths);
			if(record!=null){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("index", recordStore.getCurrentIndexByPath(paths));
			map.put("paths", paths);
			map.put("path", rowKey);
			// The ErrorResult object is put into the map as is.
			map.put("result", errorResult);
			map.put("state", false);
			map.put("status", callbackType);
			deliverResponse(map, DELIVER_FAILURE, paths);
			
			sendLoadStatus(3, 
					StringUtils.buildTitle(context, record.getCollect_type(), 
							record.getSubject()));
			StringUtils.info(TAG, "the callback upload status when error result = " + record.getUpload_report_state());
			}
			
		}else if(callbackType == 7002){
			StringUtils.debug(TAG, "message uploading --------------------");
			// Progress marks the record state 1 and recomputes its total before the percentage is
			// taken.
			recordStore.updateUploadStateByPath(paths, 1);
			if(!StringUtils.isEmpty(paths)){
				recordStore.updateCollectTotalSize(paths);
			}
			
			CollectReportBean record = recordStore.getCollectReportByPath(paths);
			if(record != null && record.getTotalSize() > 0){
				Map<String,Object> map = new HashMap<String,Object>();
				// Scaled before dividing to keep precision in integer division: 4500 of 9000 bytes
				// gives 450000/9000 = 50.
				int progress = (int) (record.getCurrentSize() * 100 / record.getTotalSize());
				StringUtils.debug(TAG, "message uploading progress = " + progress);
				map.put("progress", progress);
				map.put("index", recordStore.getCurrentIndexByPath(paths));
				map.put("totalIndex", record.getTotal_index());
				map.put("paths", paths);
				map.put("path", rowKey);
				map.put("state", true);
				map.put("status", callbackType);
				deliverResponse(map, DELIVER_PROGRESS, paths);
				// Only multiples of five reach GuardService, e.g. 50 and 55 but not 52; the
				// response itself is delivered each time.
				if(progress%5 == 0){
					sendProgress(record.getUpload_report_state(), progress, 
							StringUtils.buildTitle(context, record.getCollect_type(), 
									record.getSubject()));
				}
			}
			
		}
	}
	
	/**
	 * Skips saving when a record with the same paths and subject is already stored, so the stored
	 * index and sizes are reused.
	 */
	private void saveRecord(CollectReportBean record){
		if(record == null){
			return;
		}
		
		if(!recordStore.hasCollectRecord(record.getFilepaths(), record.getSubject())){
			recordStore.saveCollectReport(record);
		}
		
	}
	
	/**
	 * Reports the stored record's sizes, type and state, plus the given state as the status
	 * argument, to the shared listener.
	 */
	private void notifyProgress(String paths, int state){
		if(progressListener == null || StringUtils.isEmpty(paths)){
			return;
		}
		CollectReportBean task = recordStore.getCollectReportByPath(paths);
		if(task != null){
			 progressListener.onProgress( paths, task.getCurrentSize(),
					task.getTotalSize(),task.getCollect_type(),task
					.getUpload_report_state(),state);
		}
	}
	
	/**
	 * Passes the caller's values to the shared listener, but still only when a record for the
	 * paths is stored.
	 */
	private void notifyProgressDetail(String paths,long currentSize, long totalSize, 
			int collectionType, int uploadState, int status){
		if(progressListener == null || StringUtils.isEmpty(paths)){
			return;
		}
		CollectReportBean task = recordStore.getCollectReportByPath(paths);
		if(task != null){
			progressListener.onProgress(paths, currentSize, totalSize, 
					collectionType, uploadState, status);
		}
	}
	
	/**
	 * Adds the stored record's fields to the map, wraps it with the first request's URL and the
	 * elapsed time, then delivers to both receivers.
	 */
	private void deliverResponse(Map<String,Object> map, int deliverLevel, String paths){
		try {
			if(!StringUtils.isEmpty(paths)){
				CollectReportBean record = recordStore.getCollectReportByPath(paths);
				if(record != null && map!=null ){
					map.put("current", record.getCurrentSize());
					map.put("total",record.getTotalSize());
					map.put("recordId", record.getId());
					map.put("uploadStatus", record.getUpload_report_state());
					map.put("collectType", record.getCollect_type());
				}
			}
			// Elapsed milliseconds are counted from the last startUpload.
			TimedResult result = new TimedResult(uploadTasks[0].getUrl(),map,SystemClock.elapsedRealtime()-startTime);
			Response response = uploadTasks[0].parseResponse(result);
			// Source 2 marks the response as coming from the file upload path.
			response.source = 2;
			uploadTasks[0].setMarkerInfo("start deliver file upload response");
			Runnable runnable = ReportManager.getInstance(context).createResponseTask(response, uploadTasks[0]);
		    callback.deliverAndRun(uploadTasks[0], response, runnable);
			// The state listener is called after the ResponseCallback, with the raw TimedResult
			// rather than the parsed response.
			if(deliverCallback!=null){
				if(deliverLevel == DELIVER_SUCCESS){
					deliverCallback.onSuccess(result);
				}else if(deliverLevel == DELIVER_FAILURE){
					deliverCallback.onFailure(result);
				}else if(deliverLevel == DELIVER_PROGRESS){
					deliverCallback.onProgress(result);
				}
			}
		} catch (BaseLogicException e) {
			// Exceptions are printed and dropped, so the uploader's callback returns normally.
			e.printStackTrace();
		}
	}
	
	/**
	 * Delivers without record fields, since a null record leaves the map as given.
	 */
	private void deliverResponse(Map<String,Object> map, int deliverLevel){
		deliverResponse(map, deliverLevel,(CollectReportBean) null);
	}
	
	/**
	 * Same delivery as the paths version, but takes the record directly instead of loading it from
	 * the store.
	 */
	private void deliverResponse(Map<String,Object> map, int deliverLevel, CollectReportBean record){
		try {
			if(record != null && map!=null ){
				map.put("current", record.getCurrentSize());
				map.put("total",record.getTotalSize());
				map.put("recordId", record.getId());
				map.put("uploadStatus", record.getUpload_report_state());
				map.put("collectType", record.getCollect_type());
			}
			TimedResult result = new TimedResult(uploadTasks[0].getUrl(),map,SystemClock.elapsedRealtime()-startTime);
			Response response = uploadTasks[0].parseResponse(result);
			response.source = 2;
			uploadTasks[0].setMarkerInfo("start deliver file upload response");
			Runnable runnable = ReportManager.getInstance(context).createResponseTask(response, uploadTasks[0]);
		    callback.deliverAndRun(uploadTasks[0], response, runnable);
			if(deliverCallback!=null){
				if(deliverLevel == DELIVER_SUCCESS){
					deliverCallback.onSuccess(result);
				}else if(deliverLevel == DELIVER_FAILURE){
					deliverCallback.onFailure(result);
				}else if(deliverLevel == DELIVER_PROGRESS){
					deliverCallback.onProgress(result);
				}
			}
		} catch (BaseLogicException e) {
			e.printStackTrace();
		}
	}
}
