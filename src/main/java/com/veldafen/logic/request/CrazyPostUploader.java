/*
 * Uploads the files of report requests one at a time, reports each outcome as a response, and on
 * success starts a follow-up batch of requests. execute sorts the requests, and each request with
 * file paths becomes a report record that is stored if new before its first file goes to
 * FileUploader. FileUploader reports back through onError, and the callback type picks the branch:
 * a finished file advances the stored index, while failure and progress update the stored state.
 * deliverResponse builds every response from the first sorted request. After a successful response
 * it rebuilds the whole batch, with a new first URL, and passes it to the listener executor.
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
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.request2.UploadTaskRequest;
import com.veldafen.upload.FileUploader;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When the files of this report have been uploaded
 *  successfully, the report bean can be posted
 */
public class CrazyPostUploader implements ErrorCallbacks.ErrorListener,RequestExecutor{

	/**
	 * Priority-sorted copy of the requests from the last execute; entry 0 supplies the enabled
	 * flag, URL, parser and error parser for every delivery, so execute must run before any
	 * callback arrives.
	 */
	BaseRequest[] uploadTasks;
	/**
	 * Set by execute; every deliverResponse hands its result here, so it must be non-null before
	 * uploads report back.
	 */
	ResponseCallback callback;
	ContentDbManager recordStore;
	Context context;
	long startTime;
	public static final String TAG = CrazyPostUploader.class.getSimpleName();
	/**
	 * Executor that receives the rebuilt batch after a successful delivery; the one-argument
	 * constructor leaves it null, which turns that chaining off.
	 */
	RequestExecutor listener;

	/**
	 * Delivery levels passed to deliverResponse; only DELIVER_SUCCESS can trigger the follow-up
	 * batch.
	 */
	public static final int DELIVER_SUCCESS = 0;
    public static final int DELIVER_FAILURE = 1;
    public static final int DELIVER_PROGRESS = 2;
	
	/**
	 * Use this constructor when a successful upload should chain into another request round
	 * through the given executor.
	 */
	public CrazyPostUploader(Context context,RequestExecutor listener){
		this.listener = listener;
		this.context  = context;
		this.recordStore = ContentDbManager.getInstance(context);
	}

	public CrazyPostUploader(Context context){
		this.context = context;
		this.recordStore = ContentDbManager.getInstance(context);
	}
	@Override
	public void execute(final ResponseCallback callback,BaseRequest... requests)
			throws BaseLogicException {
		this.callback = callback;
        // Only the sorted array is kept in the field, while the loop below walks the requests in
        // the order they were passed.
        uploadTasks = RequestManager.getInstance(context).sortByPriority(requests);
        for(final BaseRequest request : requests){
          // Requests without file paths are skipped, so nothing is uploaded or delivered for them.
          if(StringUtils.isEmpty(request.getFilePaths())){
        	  StringUtils.debug(TAG, "there has not files to be post-----------");
        	  continue;
          }
          startUpload(request);
        }
	}
	
	public void startUpload(BaseRequest request){
		if(request==null){
			return;
		}
		// The request builds its own report record; a null record means there is nothing to
		// upload.
		CollectReportBean record = request.prepareReportBean();
		if(record == null){
			return;
		}
		// The record is stored before the upload starts because uploadNextFile and onError read
		// the index, sizes and state back from the store by paths.
		saveRecord(record);
		// Each startUpload resets this, so the elapsed time in every response counts from the most
		// recently started request.
		startTime = SystemClock.elapsedRealtime();
		uploadNextFile(record.getFilepaths(), record.getUploadInfos());
	}
	
	private void saveRecord(CollectReportBean record){
		if(record == null){
			return;
		}
		
		// A record with the same paths and subject is not saved twice, so a repeated request
		// reuses the stored index and sizes.
		if(!recordStore.hasCollectRecord(record.getFilepaths(), record.getSubject())){
			recordStore.saveCollectReport(record);
		}
		
	}
	
	/**
	 * Uploads the one file at the stored current index; the next file is only started from onError
	 * once this one reports completion.
	 */
	private void uploadNextFile(String paths, List<FileUploadInfo> files){
		if(StringUtils.isEmpty(paths) || files == null || files.size() == 0){
			return;
		}
		
		int current = 0;
		if (!StringUtils.isEmpty(paths)) {
			// The position comes from the store, not from a field, so it reflects whatever index
			// onError last persisted for these paths.
			current = recordStore.getCurrentIndexByPath(paths);
		}
		StringUtils.info(TAG, "the current index when start single upload == " + current);
		FileUploadInfo task = files.get(current);
		if (task != null) {
			// GuardService is told about the upload only when the first sorted request is enabled.
			if(uploadTasks[0].isEnabled()){
			    sendServiceAction(paths, "fileupload_action");
			}
			String rowKey = recordStore.getRowKeyMatchingFile(context, task.getFilePath());
			StringUtils.info(TAG, "the file rowkey when start upload single file = " + rowKey);
			// This object is passed as the uploader's listener, so every status for the file comes
			// back through onError.
			FileUploader uploader = new FileUploader(context, this);
			uploader.uploadFile(task,paths,rowKey);
		}
	}
	
	private void sendServiceAction(String paths, String action){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction(action);
		intent.putExtra("paths", paths);
		context.startService(intent);
	}

	@Override
	public void onError(int callbackType, String rowKey, String paths,
			ErrorResult errorResult) {
		StringUtils.debug(TAG, "cell upload status callback --------------------");
		// Completion branch: the finished file is checked first, then either the next file is
		// started or the whole record is finished.
		if(callbackType == 7001){
			StringUtils.debug(TAG, "message upload compelete --------------------");
			
			// The completed file is found by its row key; without a stored entry the callback is
			// ignored.
			UploadInfo info = recordStore.findUploadInfoByFilePath(rowKey);
			if(info == null){
				return;
			}
			// The file counts as done only when its sent size equals its total and its upload flag
			// is 1; otherwise nothing else happens.
			if (info.getCurrentSize() == info.getTotalSize()
					&& info.getIsUpload() == 1) {
				CollectReportBean record = recordStore
						.getCollectReportByPath(paths);
				if(record == null){
					return ;
				}
				int index = record.getCurrent_index();
				int endIndex = record.getTotal_index();
				// The record is complete only when the index has reached the end index and the
				// record's sizes match; if the sizes differ, nothing is delivered.
				if (index >= endIndex) {
					if(record.getCurrentSize() == record.getTotalSize()){
						
						// Records whose state is 4 keep their state and get no 100 percent
						// notification.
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
						
						 // The record is read again after the state update so the check below sees
						 // the stored state, not the earlier copy.
						 CollectReportBean report = recordStore.getCollectReportByPath(paths);
						 StringUtils.info(TAG, "onSuccess Crazy ---");
						 
						 if(report!=null&&report.getUpload_report_state()!= 4){
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("paths", paths);
							map.put("status", callbackType);
							map.put("state", true);
							deliverResponse(map, DELIVER_SUCCESS,paths);
						 }
					}

				} else {
					// The index is raised and saved before uploadNextFile re-reads it, so from
					// index 0 with end index 2 the next file sent is index 1.
					recordStore.updateCurrentIndexByPath(paths, ++index);
					StringUtils.debug(TAG, "upload next file -----and current index === " + recordStore.getCurrentIndexByPath(paths));
					uploadNextFile(paths, record.getUploadInfos());
				}
			}
		}else if(callbackType == 7020){
			// Failure branch: state 3 is stored first, so the delivered uploadStatus already shows
			// the failure.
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
				deliverResponse(map,DELIVER_FAILURE,paths);

				sendLoadStatus(3,
						StringUtils.buildTitle(context, record.getCollect_type(),
								record.getSubject()));
				StringUtils.info(TAG, "the callback upload status when fail = " + record.getUpload_report_state());
			}

		} else if(callbackType == 7008){
			// Handled like the failure branch, but the ErrorResult from the uploader is also
			// delivered under "result".
			StringUtils.debug(TAG, "message upload error handler --------------------");
			
			recordStore.updateUploadStateByPath(paths, 3);
			CollectReportBean record = recordStore.getCollectReportByPath(paths);
			if(record!=null){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("index", recordStore.getCurrentIndexByPath(paths));
				map.put("paths", paths);
				map.put("path", rowKey);
				map.put("result", errorResult);
				map.put("state", false);
				map.put("status", callbackType);
				deliverResponse(map, DELIVER_FAILURE,paths);

				sendLoadStatus(3,
						StringUtils.buildTitle(context, record.getCollect_type(),
								record.getSubject()));
				StringUtils.info(TAG, "the callback upload status when error result = " + record.getUpload_report_state());
			}

		}else if(callbackType == 7002){
			// Progress branch: state 1 is stored and the total size recomputed before the
			// percentage is taken from the stored record.
			StringUtils.debug(TAG, "message uploading --------------------");
			recordStore.updateUploadStateByPath(paths, 1);
			if(!StringUtils.isEmpty(paths)){
				recordStore.updateCollectTotalSize(paths);
			}
			
			CollectReportBean record = recordStore.getCollectReportByPath(paths);
			if(record != null && record.getTotalSize() > 0){
				Map<String,Object> map = new HashMap<String,Object>();
				// Multiplying by 100 before dividing keeps integer division from truncating to
				// zero, e.g. 3000 of 12000 bytes gives 300000/12000 = 25.
				int progress = (int) (record.getCurrentSize() * 100 / record.getTotalSize());
				StringUtils.debug(TAG, "message uploading progress = " + progress);
				map.put("progress", progress);
				map.put("index", recordStore.getCurrentIndexByPath(paths));
				map.put("totalIndex", record.getTotal_index());
				map.put("paths", paths);
				map.put("path", rowKey);
				map.put("state", true);
				map.put("status", callbackType);
				deliverResponse(map, DELIVER_PROGRESS,paths);
				// GuardService only hears about every fifth percent, e.g. 25 is sent but 26 is
				// not, while the response above goes out on every callback.
				if(progress%5 == 0){
					sendProgress(record.getUpload_report_state(), progress,
							StringUtils.buildTitle(context, record.getCollect_type(),
									record.getSubject()));
				}
			}

		}
		
	}
	
	private void sendLoadStatus(int status, String title){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("title", title);
		context.startService(intent);
	}
	
	private void sendProgress(int status, int progress, String title){
		Intent intent = new Intent(context, GuardService.class);
		intent.setAction("update_fileupload_action");
		intent.putExtra("load_status", status);
		intent.putExtra("progress", progress);
		intent.putExtra("title", title);
		context.startService(intent);
	}
	
	/**
	 * Wraps the callback map into a response parsed by the first sorted request, delivers it, and
	 * on success may start the next round of requests.
	 */
	private void deliverResponse(Map<String,Object> map, int deliverLevel, String paths){
		try {
			if(!StringUtils.isEmpty(paths)){
				CollectReportBean record = recordStore.getCollectReportByPath(paths);
				if(record != null && map!=null ){
					// Adds the stored sizes, id, state and type, so every delivered map carries
					// the record's latest values when the record exists.
					map.put("current", record.getCurrentSize());
					map.put("total",record.getTotalSize());
					map.put("recordId", record.getId());
					map.put("uploadStatus", record.getUpload_report_state());
					map.put("collectType", record.getCollect_type());
				}
			}
			BaseRequest task = uploadTasks[0];
			if(task!=null){
				// The result carries the first request's URL, the map and the milliseconds since
				// startTime.
				TimedResult result = new TimedResult(task.getUrl(),map,SystemClock.elapsedRealtime() - startTime);
				Response response =task.parseResponse(result);
				// Source 2 marks this response as coming from the file upload path rather than a
				// plain request.
				response.source = 2;
				task.setMarkerInfo("start deliver file upload response");
				Runnable runnable = ReportManager.getInstance(context).createResponseTask(response, task);
				callback.deliverAndRun(task, response, runnable);

				// start the next crazy request bean
				if(deliverLevel == DELIVER_SUCCESS&&listener!=null&&task.getErrorParser()!=null){
					if(uploadTasks!=null&&response.isSuccess()) {
						BaseRequest[] requests = new BaseRequest[uploadTasks.length];
						for (int index = 0; index < uploadTasks.length; index++) {
							BaseRequest base = uploadTasks[index];
							if (base == null) {
								continue;
							}
							RequestBuilderBase builder;
							// The builder type follows the first request: non-empty extra info
							// text selects the upload-task factory, otherwise the string JSON
							// factory, for every entry.
							if (!StringUtils.isEmpty(task.getExtraInfoText())) {
								builder = new UploadTaskRequest.UploadTaskRequestFactory(context);
							} else {
								builder = new StringJsonRequest.StringJsonRequestFactory(context);
							}
							// Copies each setting from the original request into the new builder,
							// so only the URL can change.
							builder.setBody(base.getSessionId()).setRetryDelay(base.getFlags()).setParser(base.getResponseListener())
							.setPriority(base.getPriority()).setAsync(base.isPersistent()).setTimeout(base.getTimeoutMillis())
							.setContentType(base.getContentType()).setResumable(base.isQuiet()).setHeaders(base.getHeaders())
							.setBackground(base.isKeepAlive()).setNoCache(base.isForceRefresh()).setConfig(base.getLoadingMode())
							.setMethod(base.getMethod()).setCookie(base.getExtraInfoText()).setReferer(base.getFilePaths())
							.setUserAgent(base.getCacheKey()).setRequestOption(base.getCompletionListener()).setAccept(base.getPath());
							// Only the first request gets a new URL, derived by the error parser
							// from the response result; the rest keep their own URLs.
							if(index == 0){
								String url = task.getErrorParser().parseBody(response.result, task);
								StringUtils.debug(TAG,"the request url after modify = " + url);
								builder.setUrl(url);
							}else{
								builder.setUrl(base.getUrl());
							}
							BaseRequest request = builder.build();
							requests[index] = request;
						}
						StringUtils.debug(TAG, "开始进行下一个crazy 请求动作,请求数 === " +
								requests.length);
						// Null entries stay null in the new array, which keeps the same length and
						// order as the sorted batch.
						listener.execute(callback, requests);
					}
				}
			}

		} catch (BaseLogicException e) {
			// A parsing or delivery exception is only printed, so the upload callback that called
			// in here returns normally.
			e.printStackTrace();
		}
	}

}
