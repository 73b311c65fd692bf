/*
 * Uploads a local file through CoreProtocol and reports each outcome, success included, as a
 * numeric code through the ErrorListener given to the constructor. uploadFile stores the group
 * string, saves a pending database row keyed by file name plus last-modified time, then calls
 * startUpload. startUpload checks network, path, existence and whether UploadTracker already has
 * the file in flight. A rowKey that differs from the file's current key resumes from the length
 * the server reports; otherwise it requests a server file id, updates or replaces the row and
 * starts streaming.
 */
package com.veldafen.upload;

import android.content.Context;

import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.UploadInfo;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.ErrorCallbacks;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    public static final String FILE_MODIFIED_KEY = "FILE_MODIFIED";
    public static final String PATH_KEY = "path";
    public static final String PATHS_KEY = "paths";
    public static final String CALC_PROGRESS = "calc_progress";
    public static final String PROGRESS = "progress";
    
    /**
     * These codes go as the first argument of ErrorListener.onError; success and progress states
     * use the same channel as failures.
     */
    public static final int CODE_DEFAULT = 1001;
    public static final int CODE_UPLOAD_COMPLETE =  7001;///<文件上传完毕
    public static final int CODE_UPLOADING =  7002;
    public static final int CODE_FILE_NOT_FOUND =  7004;///<文件不存在
    public static final int CODE_FILE_MODIFIED =  7005;///<上传文件已修改
    public static final int CODE_PATH_EMPTY =  7007;///<文件路径为空
    public static final int CODE_UPLOAD_FAILED =  7008;///<上传失败
    public static final int CODE_CANCELLED =  7010;
    public static final int CODE_ALREADY_UPLOADING =  7011;///<文件正在上传
    public static final int CODE_PAUSED =  7012;
    public static final int CODE_NOT_UPLOADING =  7013;///<还没有开始上传
    public static final int CODE_NO_NETWORK =  7014;///<网络不可用
    public static final int CODE_RETRY =  7015;
    public static final int CODE_SERVER_ERROR =  7016;
    public static final int CODE_QUOTA_EXCEEDED =  7017;
    public static final int CODE_INVALID_FILE =  7018;
    public static final int CODE_TIMEOUT =  7019;
    public static final int CODE_RESUME =  7020;
    public static final int CODE_SKIPPED =  7021;
    
    public static final int CODE_10200 =  10200;
    public static final int CODE_10201 =  10201;
    public static final int CODE_10202 =  10202;
    public static final int CODE_10203 =  10203;
    public static final int CODE_10100 =  10100;
    
    private static final String LOG_TAG = "PrirorexWrapper";
    /**
     * Group string from the most recent uploadFile call; cancel and queryUploadId use it instead
     * of a per-file value.
     */
    String filePaths;
    UploadTracker fileRecords;
    CoreProtocol uploadRequester;
    Context context;
    ErrorCallbacks.ErrorListener callback;
    
    /**
     * Each uploader owns its own UploadTracker and CoreProtocol, both built from the given
     * context.
     */
    public FileUploader(Context context, ErrorCallbacks.ErrorListener callback) {
	this.context = context;
	this.callback = callback;
	fileRecords = new UploadTracker(this.context);
	uploadRequester = new CoreProtocol(this.context);
	init();
    }
    
    public void init() {
	if (uploadRequester == null) {
	}
    }
    
    
    public interface UploadCallback {
	/**
	 * 回调通知
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public void onMessage(String filePath, String json);
	
	/**
	 * 回调通知
	 * 
	 * @param filePath
	 *            文件路径
	 * @param state
	 *            任务上传状态(成功、失败等)
	 */
	public void onStatusDetail(String filePath, int state, String json);
	
	/**
	 * 回调通知
	 * 
	 * @param filePath
	 *            文件路径
	 * @param state
	 *            任务上传状态(成功、失败等)
	 */
	public void onStatus(String filePath, int state);
    }
    
    /**
     * 任务分发
     * 
     */
    private void dispatchResult(int msgCode, Object object) {
	// The argument must be a HashMap whose PATH_KEY and PATHS_KEY entries are Strings; a "result"
	// entry, if present, is cast to ErrorResult, so a map whose "result" holds a response string
	// must not reach here.
	Map<String, Object> map = (HashMap<String, Object>) object;
	final String filePath = (String) map.get(PATH_KEY);
	final String filePaths = (String) map.get(PATHS_KEY);
	ErrorResult errorResult = null;
	if(map.get("result")!=null){
	    errorResult = (ErrorResult) map.get("result");
	}
	callback.onError(msgCode, filePath, filePaths,errorResult);
    }
    
    /**
     * 任务分发
     * 
     */
    private void dispatchCode(int msgCode, String filePath,
	    String filePaths) {
	callback.onError(msgCode, filePath, filePaths,null);
    }
    
    /**
     * 新建文件生成唯一的key
     * 
     * @param filePath
     * @return
     */
    private String buildFileKey(String filePath) {
	// Builds the key from file name plus last-modified millis, e.g. "/sdcard/a.mp4" modified at
	// 5000 gives "a.mp45000"; returns null for an empty path, a path ending in "/", or a missing
	// file.
	String rowKey = null;
	if (!StringUtils.isEmpty(filePath)) {
	    String lastName = filePath.substring(filePath.lastIndexOf("/") + 1,
		    filePath.length());
	    if (!StringUtils.isEmpty(lastName)) {
		File file = new File(filePath);
		if (file.exists()) {
		    rowKey = lastName + file.lastModified();
		}
	    }
	    
	}
	return rowKey;
    }
    
    /**
     * 开始上传文件
     * 
     * @param info
     */
    public void startUpload(FileUploadInfo info, final String filePaths,
	    String rowKey) {
	final String filePath = info.getFilePath();
	// The network check comes first, so a call made offline reports CODE_NO_NETWORK even for an
	// empty or missing path.
	if (!Utility.isNetworkAvailable(context)) {
	    Map<String, Object> result = new HashMap<String, Object>();
	    result.put(PATH_KEY, filePath);
	    result.put(PATHS_KEY, filePaths);
	    dispatchCode(CODE_NO_NETWORK, filePath, filePaths);
	    return;
	}
	if (Utility.isEmpty(filePath)) {
	    dispatchCode( CODE_PATH_EMPTY, filePath, filePaths);
	} else {
	    final File file = new File(filePath);
	    if (file.exists()) {
		// The upload goes on only if the tracker does not report this path as uploading; otherwise
		// CODE_ALREADY_UPLOADING is sent.
		if (!fileRecords.isUploading(filePath)) {
		    
		    fileRecords.cancelUpload(filePath);
		    // 已有上传记录时先查询服务器上的上传进度，再从该位置继续上传
		    if (!Utility.isEmpty(rowKey)
			    && !rowKey.equals(buildFileKey(filePath))) {
			
			// Reached only for a non-empty rowKey that differs from the file's current
			// name-plus-modified key; an empty rowKey, or one equal to that key, takes the
			// new-upload branch below.
			Map<String, Object> result = uploadRequester
				.queryFileStatus(rowKey);
			// A null status map ends the call without any callback.
			if (result != null) {
			    // When "state" is false, the same map gets the path keys and is reported as
			    // CODE_UPLOAD_FAILED.
			    if ((Boolean) result.get("state")) {
				String response = (String) result.get("result");
				if (!Utility.isEmpty(response)) {
				    try {
					JSONObject obj = new JSONObject(response);
					if (!obj.isNull("data")) {
					    JSONObject json = obj
						    .getJSONObject("data");
					    // A response with no data or no temp_length also ends without a callback.
					    if (!json.isNull("temp_length")) {
						long temp_length = json
							.getLong("temp_length");
						// Example: a server temp_length of 1,048,576 for a 1,048,576-byte file
						// marks the row with flag 1, refreshes the group's total size and reports
						// CODE_UPLOAD_COMPLETE without sending any bytes.
						if (temp_length == file
							.length()) {// 磁盘上的文件已经上传完毕
						    Utility.writeLog(LOG_TAG,
							    "this file has been upload compelete");
						    ContentDbManager
							    .getInstance(context)
							    .updateUploadFlagByRowKey(
								    rowKey,
								    temp_length,
								    1);
						    ContentDbManager
							    .getInstance(context)
							    .updateCollectTotalSize(filePaths);
						    Map<String, Object> result2 = new HashMap<String, Object>();
						    result2.put(PATH_KEY,
							    filePath);
						    result2.put(PATHS_KEY,
							    filePaths);
						    dispatchResult(
							    CODE_UPLOAD_COMPLETE,
							    result2);
						} else if (temp_length >= -1) {// 磁盘上文件没有上传完，继续上传
						    // A temp_length of -1 or more that differs from the file size resumes
						    // streaming from that offset under the given rowKey; values below -1
						    // send nothing and report nothing.
						    Map<String, Object> uploadResult = uploadRequester
							    .uploadStream(rowKey,
								    temp_length,
								    filePath,
								    filePaths,
								    callback, fileRecords);
						    // A failed resume reports CODE_FILE_MODIFIED if FILE_MODIFIED_KEY is
						    // true, nothing if it is present but false, and CODE_UPLOAD_FAILED if
						    // it is absent.
						    if (!(Boolean) uploadResult
							    .get("state")) {
						    
							Map<String, Object> result2 = new HashMap<String, Object>();
							result2.put(PATH_KEY,
								filePath);
							result2.put(
								PATHS_KEY,
								filePaths);
							
							if (uploadResult
							        .get(FILE_MODIFIED_KEY) != null) {
							        	if ((Boolean) uploadResult
									.get(FILE_MODIFIED_KEY)) {
								
							            dispatchResult(
								    CODE_FILE_MODIFIED,
								    result2);
							        	}
							} else {
							    dispatchResult(
								    CODE_UPLOAD_FAILED,
								    result2);
							}
							
						    } else {
						    
							// A successful resume is reported as CODE_UPLOAD_COMPLETE.
							Map<String, Object> result2 = new HashMap<String, Object>();
							result2.put(PATH_KEY,
								filePath);
							result2.put(PATHS_KEY,
								filePaths);
						    
						    dispatchResult(
							    CODE_UPLOAD_COMPLETE,
							    result2);
						    }
						}
					    }
					}
				    } catch (JSONException e) {
					e.printStackTrace();
					// A server response that isn't valid JSON is reported as an upload failure.
					dispatchCode(CODE_UPLOAD_FAILED, filePath, filePaths);
				    }
				    
				}
			    } else {
				result.put(PATH_KEY, filePath);
				result.put(PATHS_KEY, filePaths);
				dispatchResult(CODE_UPLOAD_FAILED, result);
				
			    }
			}
			
		    } else {
			// New upload: asks the server for a file id, passing a random 15-character string, the
			// path, the group and the info's time length.
			Map<String, Object> uploadResult = uploadRequester.uploadFile(callback, Utility.randomString(15), filePath, filePaths, info
				.getTimeLength());
			if ((Boolean) uploadResult.get("state")) {
			    String response = (String) uploadResult.get("result");
			    try {
				JSONObject obj = new JSONObject(response);
				if (!obj.isNull("data")) {
				    JSONObject json = obj.getJSONObject("data");
				    if (!json.isNull("file_id")) {
					String fileId = json.getString("file_id");
					String lastName = filePath
						.substring(filePath
							.lastIndexOf("/") + 1, filePath
							.length());
					if (!StringUtils.isEmpty(lastName)) {
					    // Looks up the row that recordPendingUpload may have saved for this path.
					    String rowKeyOld = ContentDbManager
						    .getInstance(context)
						    .getRowKeyByPath(filePath);
					    if (!StringUtils.isEmpty(rowKeyOld)) {
						// If the name and modified time still match, the row is the same file and
						// only gets flag 3 plus the server's file id. Otherwise the old row is
						// deleted and a new row keyed by the file id is inserted with 0 bytes
						// sent. A path with no row gets neither.
						if (rowKeyOld.equals(lastName
							+ file.lastModified())) {// 此文件已经存在
						    ContentDbManager
							    .getInstance(context)
							    .updateUploadFlagByPath(
								    filePath,
								    fileId,
								    3);
						} else {
						    if (!StringUtils
							    .isEmpty(rowKeyOld)) {
							ContentDbManager
								.getInstance(
									context)
								.deleteUploadInfoByRowKey(
									context,
									rowKeyOld);
						    }
						    insertUploadInfo(
							    lastName,
							    0,
							    file.length(),
							    filePath,
							    fileId, "1", info
								    .getTimeLength());
						}
					    }
					    // Streams from offset -1 under the server's file id; unlike the resume
					    // branch, no code is dispatched here from the map it returns.
					    if (!Utility.isEmpty(fileId)) {
						// 上传文件
						uploadRequester.uploadStream(
							fileId, -1,
							filePath, filePaths,
							callback, fileRecords);
					    }
					}
					
				    }
				}
				
			    } catch (JSONException e) {
				e.printStackTrace();
				dispatchCode(CODE_UPLOAD_FAILED, filePath, filePaths);
			    }
			    
			} else {
			    // The failed response map is reused, so its "result" entry reaches the listener as
			    // the ErrorResult.
			    uploadResult.put(PATH_KEY, filePath);
			    uploadResult.put(PATHS_KEY, filePaths);
			    dispatchResult(CODE_UPLOAD_FAILED, uploadResult);
			}
			
		    }
		} else {
		    dispatchCode(CODE_ALREADY_UPLOADING, filePath, filePaths);
		}
	    } else {
		dispatchCode(CODE_FILE_NOT_FOUND, filePath, filePaths);
	    }
	}
    }
    
    /**
     * 取消上传
     * 
     * @param filePath
     *            文件路径
     */
    private void cancelUpload(final String filePath) {
	// An empty path or a path not in flight is reported instead of cancelled; both reports carry
	// the group string from the last uploadFile call.
	if (Utility.isEmpty(filePath)) {
	    dispatchCode(CODE_PATH_EMPTY, filePath, filePaths);
	} else if (!fileRecords.isUploading(filePath)) {
	    dispatchCode(CODE_NOT_UPLOADING, filePath, filePaths);
	} else {
	    fileRecords.cancelUpload(filePath);
	}
    }
    
    /**
     * 取消该组所有的请求
     * 
     * @param cancelTag
     *            以逗号分隔的文件路径
     */
    public static void cancelPosts(String cancelTag) {
	// cancelTag is a comma-separated list of paths; empty items are skipped, and each remaining
	// path is cancelled through the static UploadTracker.cancelUpload and its boolean result
	// logged.
	if (!StringUtils.isEmpty(cancelTag)) {
	    List<String> paths = StringUtils
		    .split(cancelTag,	",");
	    if (!paths.isEmpty()) {
		for (String path : paths) {
		    if (!StringUtils.isEmpty(path)) {
			boolean bool = UploadTracker.cancelUpload(path);
			StringUtils.log(LOG_TAG, "取消上传http post === " + bool);
		    }
		}
	    }
	}
    }
    
    /**
     * 先将文件信息记录到数据库，再开始上传
     * 
     * @param info
     *            文件信息对象
     * @param filePaths
     *            文件路径组
     * @param rowKey
     *            文件唯一key
     */
    public void uploadFile(FileUploadInfo info, String filePaths, String rowKey) {
	// Saved first, so later cancel calls report this group.
	this.filePaths = filePaths;
	// The pending row must exist before startUpload, because its new-upload branch looks up this
	// row by path and compares against it.
	recordPendingUpload(info);
	startUpload(info, filePaths, rowKey);
    }
    
    /**
     * 上传之前先将文件路径、名称插入到数据库
     * 
     * 
     * @param info
     *            文件信息对象
     */
    private void recordPendingUpload(FileUploadInfo info) {
	// Inserts a row only if the file exists, no row is stored for its path and no row already uses
	// the name-plus-modified key, so repeated calls for the same unchanged file add nothing.
	if (info != null) {
	    String filePath = info.getFilePath();
	    if (!StringUtils.isEmpty(filePath)) {
		String lastName = filePath.substring(
			filePath.lastIndexOf("/") + 1, filePath.length());
		if (!StringUtils.isEmpty(lastName)) {
		    File file = new File(filePath);
		    if (file.exists()) {
			ContentDbManager dbManager = ContentDbManager
				.getInstance(context);
			String rowKey = dbManager.getRowKeyByPath(filePath);
			if (StringUtils.isEmpty(rowKey)) {
			    if (dbManager.isRowKeyNotExist(lastName + file.lastModified())) {
				insertUploadInfo(lastName, 0, file.length(),
					filePath, lastName + file.lastModified(),
					"1", info.getTimeLength());
			    }
			}
		    }
		}
	    }
	}
    }
    
    /**
     * 将上传数据插入到数据库
     * 
     * @param name
     *            上传的文件名称
     * @param currentSize
     *            当前上传的数据大小
     * @param totalSize
     *            总数据大小
     * @param filePath
     *            文件路径
     * @param fileKey
     *            文件唯一key
     * @param type
     *            文件类型
     */
    private void insertUploadInfo(String name, long currentSize,
	    long totalSize, String filePath, String fileKey, String type,
	    int timeLength) {
	// New rows always start with upload flag 0, the current user and the current time; startUpload
	// later sets the flag to 1 or 3.
	UploadInfo uploadInfo = new UploadInfo();
	uploadInfo.setFileName(name);
	uploadInfo.setCurrentSize(currentSize);
	uploadInfo.setTotalSize(totalSize);
	uploadInfo.setFilePath(filePath);
	uploadInfo.setRowKey(fileKey);
	uploadInfo.setTimeLength(timeLength);
	uploadInfo.setUser(StringUtils.getUser(context));
	uploadInfo.setFileType(type);
	uploadInfo.setSaveTime(System.currentTimeMillis());
	uploadInfo.setIsUpload(0);
	ContentDbManager.getInstance(context).saveUploadInfo(uploadInfo);
    }
    
    /**
     * 设置文件上传策略
     * 
     * @param policy
     *            在任何网络可以使用、仅仅WIFI等可用
     * 
     */
    public void setUploadPolicy(UploadPolicy policy) {
	// 网络配置策略
	UploadPreferences.getInstance(context).setUploadNetwork(
		policy.ordinal());
    }
    
    /**
     * 根据文件路径取消上传
     * 
     * @param filePath
     *            文件路径
     */
    public void cancel(String filePath) {
	cancelUpload(filePath);
    }
    
    /**
     * 判断文件是否正在上传
     * 
     * @param filePath
     *            文件路径
     */
    public boolean isUploading(String filePath) {
	return fileRecords.isUploading(filePath);
    }
    
    /**
     * 清除所有上传记录
     */
    public void clearRecords() {
	// Cancels every transfer the tracker holds; this method touches no database rows.
	fileRecords.cancelAll();
    }
    
    /**
     * 获取文件的上传Id
     * 
     * @param filePath
     *            文件路径
     */
    private String queryUploadId(String filePath) {
	// Returns an empty string, not null, for an empty path or a missing file; otherwise
	// CoreProtocol computes the hash using the stored group string.
	if (Utility.isEmpty(filePath)) {
	    return "";
	}
	File file = new File(filePath);
	if (!file.exists()) {
	    return "";
	}
	return uploadRequester.getFileHash(filePath, filePaths);
    }
    
    // Defines a custom Enum to use for policies
    /**
     * 文件上传配置策略
     * 
     */
    public enum UploadPolicy {
	/** 文件上传实时进行 */
	UPLOAD_INTIME,
	/** 手机移动网络上传 */
	UPLOAD_MOBILE_NETWORK,
	/** 只有WIFI网络上传 */
	UPLOAD_WIFI
	    
    }
    
}
