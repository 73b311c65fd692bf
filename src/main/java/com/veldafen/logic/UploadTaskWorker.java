/*
 * Runs one collected report on a background thread. It records the report in the upload database,
 * uploads the report's files one after another through FileUploader, and once every file is sent,
 * submits the report's business data to the server with the files' row keys filled in.
 * FileUploader reports each event back through onError. onError updates the stored state and
 * index, posts a Message to the optional Handler, sends status Intents to GuardService and calls
 * the static ProgressListener. handleResult picks the submission by the Integer stored under
 * "type" in extraParams. The database record, keyed by the comma-joined file paths, carries the
 * state shared between these steps.
 */
package com.veldafen.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionHiresTenantry;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RentalCollectBean;
import com.veldafen.bean.RentalOwnerBean;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.bean.UploadInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.guardcloud.qdn.illegalparking.ProofInfo;
import com.veldafen.ui.CircleImageView;
import com.veldafen.upload.ByteUtil;
import com.veldafen.upload.DeviceInfo;
import com.veldafen.upload.DigestUtil;
import com.veldafen.upload.FileUploader;
import com.veldafen.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传工作线程
 * <br>（a）文件上传</br>
 * <br>（b）采集信息上传</br>
 */
public class UploadTaskWorker extends Thread implements ErrorCallbacks.ErrorListener {

    private static final String LOG_TAG = "UploadTaskWorker";

    /**
     * Receives the Messages posted by sendMessage. While it is null every such message is dropped,
     * so callers that want results should set it before start().
     */
    private Handler handler;

    /**
     * Static, so one listener is shared by all workers and replaced by each setStatusListener
     * call. notifyProgress and notifyReportState skip it while it is null.
     */
    static ProgressListener statusListener;

    public static final int CODE_FILE_UPLOAD_START = 107;

    public static final int CODE_FILE_UPLOAD_END = 108;

    /**
     * The report being processed. run() does nothing when it is null, and checkUploadRecord may
     * clear its file paths in memory.
     */
    CollectReportBean collectReport;

    Context context;

    /**
     * Gates only the GuardService start in uploadSingleFile. The Intents from sendUploadStatus and
     * sendUploadProgress are sent whatever its value.
     */
    boolean broadcastEnabled;

    private static final int INITIAL_INDEX = 0;

    /**
     * Database singleton for upload records. Every state, index and size change in this class goes
     * through it, keyed by the comma-joined file paths.
     */
    ContentDbManager uploadDao;

    /**
     * 上传至少一个文件之后的后续动作参数
     */
    Map<String, Object> extraParams;

    /**
     * Without extraParams the worker uploads files but never calls handleResult after the last
     * file, and when there are no files run() reaches handleResult with null params, which returns
     * at once.
     */
    public UploadTaskWorker(Context context, CollectReportBean collectReport) {
        this.collectReport = collectReport;
        this.context = context;
        broadcastEnabled = true;
        uploadDao = ContentDbManager.getInstance(context);
    }

    /**
     * extraParams must carry an Integer under "type" and, under "result", the bean class that the
     * matching case in handleResult casts to; neither cast is checked.
     */
    public UploadTaskWorker(Context context, CollectReportBean collectReport, Map<String, Object> extraParams) {
        this.collectReport = collectReport;
        this.context = context;
        this.extraParams = extraParams;
        broadcastEnabled = true;
        uploadDao = ContentDbManager.getInstance(context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Replaces the listener for every instance, including workers already running.
     */
    public static void setStatusListener(ProgressListener statusListener) {
        UploadTaskWorker.statusListener = statusListener;
    }

    public void setBroadcastEnabled(boolean broadcastEnabled) {
        this.broadcastEnabled = broadcastEnabled;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable target does nothing here; the real work follows.
        super.run();
        StringUtils.logInfo(LOG_TAG, "开始上传线程 === " + this.getId());
        // A null report ends the thread before the database is touched.
        if (collectReport == null) {
            return;
        }
        //检查上传数据库是否有当前记录,如果没有,保存;如果有,不需要新建
        checkUploadRecord();

        // Paths are empty either because the report had no files or because checkUploadRecord
        // found the stored record in state 4 and cleared them. In both cases no file is sent and
        // handleResult receives an empty string, so buildUploadFileList returns null and no row
        // keys are filled in.
        if (StringUtils.isEmpty(collectReport.getFilepaths())) {
            handleResult(collectReport.getFilepaths(), extraParams);
        } else {
            // Only the first pending file starts here. Each later file is started from onError
            // after a completion event, so the uploads run one at a time.
            uploadSingleFile(collectReport.getFilepaths());
        }
    }


    /**
     * @param filePath 文件绝对路径,可多个文件拼接在一起
     */
    private void uploadSingleFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        // The upload infos come from the in-memory report, while the position into them comes from
        // the database. The stored index must therefore stay within this list's size, or get()
        // throws IndexOutOfBoundsException.
        List<FileUploadInfo> fileUploadInfos = collectReport.getUploadInfos();
        if (fileUploadInfos == null || fileUploadInfos.size() == 0) {
            return;
        }

        int currentIndex = 0;
        if (!StringUtils.isEmpty(filePath)) {
            // Resumes at the index stored for these paths. For example, a stored index of 1 makes
            // get(1) pick the second upload info.
            currentIndex = uploadDao.getCurrentIndexByPath(filePath);
        }
        StringUtils.logInfo(LOG_TAG, "the current index when start single upload == " + currentIndex);
        FileUploadInfo fileUploadInfo = fileUploadInfos.get(currentIndex);
        // A null entry ends the attempt before GuardService is started or any uploader is created.
        if (fileUploadInfo == null) {
            return;
        }
        //启动监控
        if (broadcastEnabled) {
            // Starts GuardService with action fileupload_action and the full path list before the
            // file transfer begins.
            startGuardService(filePath, "fileupload_action");
        }
        // The row key is looked up by this single file's own path and handed to the uploader
        // together with the comma-joined path list.
        String rowKey = uploadDao.getRowKeyMatchingFile(context, fileUploadInfo.getFilePath());
        StringUtils.logInfo(LOG_TAG, "the file rowkey when start upload single file = " + rowKey);
        // The worker itself is the uploader's ErrorListener, so every event for this file arrives
        // in onError.
        FileUploader uploader = new FileUploader(context, this);
        uploader.uploadFile(fileUploadInfo, filePath, rowKey);
    }

    private void startGuardService(String filePath, String action) {
        // Builds an explicit Intent that carries the action and the paths under "paths".
        // startService delivers it to a running GuardService or starts one.
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction(action);
        intent.putExtra("paths", filePath);
        context.startService(intent);
    }

    /**
     * 通知GuardService更新上传状态
     */
    private void sendUploadStatus(int status, String title) {
        // Uses action update_fileupload_action with only a status and a title. sendUploadProgress
        // sends the same action with a progress extra added.
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("update_fileupload_action");
        intent.putExtra("load_status", status);
        intent.putExtra("title", title);
        context.startService(intent);
    }

    private void sendUploadProgress(int status, int progress, String title) {
        // onError calls this with 100 when a batch completes, and while uploading only when the
        // percentage is a multiple of 5.
        Intent intent = new Intent(context, GuardService.class);
        intent.setAction("update_fileupload_action");
        intent.putExtra("load_status", status);
        intent.putExtra("progress", progress);
        intent.putExtra("title", title);
        context.startService(intent);
    }

    /**
     * 检查是否存在重复记录,若存在且此记录已上报成功,则不再上传文件
     */
    private void checkUploadRecord() {
        //检查上传数据库是否有当前记录,如果没有,保存;如果有,不需要新建
        if (collectReport == null) {
            return;
        }
        // Records are matched on both paths and subject, so the same files under a different
        // subject get a new record saved.
        if (!uploadDao.hasCollectRecord(collectReport.getFilepaths(), collectReport.getSubject())) {
            uploadDao.saveCollectReport(collectReport);
        } else {
            StringUtils.logInfo(LOG_TAG, "upload worker record has exist --------------");
            int currentState = uploadDao.getUploadStateByPathAndSubject(collectReport.getFilepaths(), collectReport.getSubject());
            // State 4 is the value handleResult writes after a successful submission. Clearing the
            // paths in memory makes run() skip all uploads, while the database row keeps its
            // paths.
            if (currentState == 4) {
                collectReport.setFilepaths("");
            }
        }
    }

    /**
     * 向子调用者通知上报
     */
    private void notifyReportState(String filePaths, int type) {
        // Sends the stored sizes, collect type and state for the record. The second argument,
        // which callers fill with a record id, goes into the listener's last slot. Empty paths or
        // a missing record send nothing.
        if (statusListener != null && !StringUtils.isEmpty(filePaths)) {
            CollectReportBean reportBean = uploadDao.getCollectReportByPath(filePaths);
            if (reportBean != null) {
                statusListener.onProgress(reportBean.getCurrentSize(), reportBean.getTotalSize(), reportBean.getCollect_type(), reportBean.getUpload_report_state(), type);
            }
        }
    }

    /**
     * 向子调用者设置进度信息
     */
    private void notifyProgress(String filePaths, long currentSize, long totalSize, int collectType, int state, int id) {
        // The record is read only to check that it exists; every value passed to the listener
        // comes from the arguments.
        if (statusListener != null && !StringUtils.isEmpty(filePaths)) {
            CollectReportBean reportBean = uploadDao.getCollectReportByPath(filePaths);
            if (reportBean != null) {
                statusListener.onProgress(currentSize, totalSize, collectType, state, id);
            }
        }
    }


    private ProofInfo createProofInfo(String path, String fileUploadId, int dir, EE110ReportBean reportBean) {
        // Builds the evidence description for one photo. It returns null for an empty path, a null
        // report or a file that does not exist on disk, and case 192 passes that result straight
        // to uploadProof.
        if (StringUtils.isEmpty(path) || reportBean == null) {
            return null;
        }
        ProofInfo proofInfo = null;
        File file = new File(path);
        if (file.exists()) {
            proofInfo = new ProofInfo();
            // Takes the text after the last slash, so "/sdcard/p/front_close.jpg" gives
            // "front_close.jpg". A path with no slash has lastIndexOf -1, so the whole path is
            // kept.
            proofInfo.setName(path.substring(path.lastIndexOf("/") + 1, path.length()));
            if (reportBean.getType() == 1) {
            }
            // Every proof gets type "02", whatever the report's type.
            proofInfo.setType("02");
            proofInfo.setTime(file.lastModified());
            proofInfo.setGps(reportBean.getGps());

            String hash = null;
            String sha1 = null;
            try {
                // The hex SHA digest of the file contents becomes the proof hash. The second
                // digest runs over that hex text, the file length in bytes and a fixed suffix, so
                // hash "9f..." and length 2048 give "9f...2048" followed by the suffix. If reading
                // or hashing throws, the stack trace is printed, hash and sha1 stay null, and the
                // proof is still returned.
                hash = ByteUtil.toHex(DigestUtil.digestStream("SHA", new FileInputStream(file)));
                String paramsStr = hash + file.length() + "PROOF_SALT_PLACEHOLDER";
                byte[] bytes = DigestUtil.digestBytes("SHA", paramsStr.getBytes());
                sha1 = ByteUtil.toHex(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringUtils.logInfo(LOG_TAG, "the calc sha when creat proof file = " + sha1);
            proofInfo.setSha1(sha1);
            proofInfo.setArea(reportBean.getArea());
            proofInfo.setDir(dir);
            // An empty id becomes 0. Otherwise Integer.parseInt needs decimal text and throws
            // NumberFormatException on anything else.
            proofInfo.setFile_upload_id(StringUtils.isEmpty(fileUploadId) ? 0 : Integer.parseInt(fileUploadId));
            proofInfo.setHash(hash);
            proofInfo.setLength(file.length());
            proofInfo.setMain_line(reportBean.getMain_line());
            proofInfo.setPhoto_time(file.lastModified());
            proofInfo.setImei(DeviceInfo.getImei(context));
            proofInfo.setStreet(reportBean.getSub_line());
        }
        return proofInfo;
    }


    /**
     * Receives every FileUploader event, progress and completion included, keyed by errorType.
     * Codes 7020, 7008 and 7005 set state 3 and post index, paths and path. Codes 7014 and 7007
     * post the single path first and then set state 3. Codes 7011 and 7013 only post the path. Any
     * other code is ignored.
     */
    @Override
    public void onError(int errorType, String path, String filePaths, ErrorResult errorResult) {
        StringUtils.logWarn(LOG_TAG, "cell upload status callback --------------------");
        if (errorType == 7001) {
            StringUtils.logWarn(LOG_TAG, "message upload compelete --------------------");
            // Completion of one file. The branch acts only when that file's stored UploadInfo
            // shows all bytes sent and isUpload equal to 1; otherwise the event is ignored.
            UploadInfo uploadInfo = uploadDao.findUploadInfoByFilePath(path);
            if (uploadInfo != null) {
                if (uploadInfo.getCurrentSize() == uploadInfo.getTotalSize() && uploadInfo.getIsUpload() == 1) {
                    CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
                    if (collectReportBean != null) {
                        int currentIndex = collectReportBean.getCurrent_index();
                        int totalIndex = collectReportBean.getTotal_index();
                        StringUtils.logWarn(LOG_TAG, "the upload compelete task paths = " + filePaths);
                        StringUtils.logWarn(LOG_TAG, "current index = " + currentIndex);
                        StringUtils.logWarn(LOG_TAG, "total index = " + totalIndex);
                        // When the stored index has reached total_index the batch is treated as
                        // finished. Otherwise the index is advanced and the next file started. For
                        // example, total_index 3 with current_index 1 moves to 2 and uploads
                        // again, and at 3 the finished branch runs.
                        if (currentIndex >= totalIndex) {
                            long currentSize = collectReportBean.getCurrentSize();
                            long totalSize = collectReportBean.getTotalSize();
                            // The record's byte totals must match as well. A finished index with
                            // bytes still missing does nothing, so no message is posted.
                            if (currentSize == totalSize) {
                                sendMessage(7001, collectReportBean);
                                // A record already in state 4 is not submitted again. Instead 7021
                                // is posted and the pending proof list is cleared.
                                if (collectReportBean.getUpload_report_state() != 4) {
                                    ContentDbManager dao = ContentDbManager.getInstance(context);
                                    // State 2 is written before handleResult runs, so if the
                                    // submission throws, the record stays at 2 rather than
                                    // reaching 4 or 5.
                                    dao.updateUploadStateByPath(collectReportBean.getFilepaths(), 2);
                                    sendUploadProgress(2, 100, StringUtils.buildTitle(context, collectReportBean.getCollect_type(), collectReportBean.getSubject()));
                                    notifyProgress(filePaths, currentSize, totalSize, collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
                                    //提交报告
                                    if (extraParams != null) {
                                        // Runs on whichever thread delivered this callback, so the
                                        // network calls inside handleResult block that thread
                                        // until they return. Without extraParams the batch ends
                                        // here with the record at state 2.
                                        handleResult(filePaths, extraParams);
                                    }
                                } else {
                                    StringUtils.logWarn(LOG_TAG, "this record has report or in reporting ---------");
                                    sendMessage(7021, true);
                                    UserSession.getInstance(context).clearPendingProof("");
                                }
                            }
                        } else {
                            //更新upload表中的当前位置
                            uploadDao.updateCurrentIndexByPath(filePaths, currentIndex + 1);
                            // uploadSingleFile reads the index just written to choose its file, so
                            // the update must come before the call.
                            StringUtils.logWarn(LOG_TAG, "upload next file -----and current index === " + uploadDao.getCurrentIndexByPath(filePaths));
                            uploadSingleFile(filePaths);
                        }
                    }
                }
            }
        } else if (errorType == 7020) {
            StringUtils.logWarn(LOG_TAG, "message upload fail --------------------");
            // The record is set to state 3 before it is reread, so the state passed to the
            // listener reflects this failure.
            uploadDao.updateUploadStateByPath(filePaths, 3);
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("index", uploadDao.getCurrentIndexByPath(filePaths));
                param.put("paths", filePaths);
                param.put("path", path);
                sendMessage(7020, param);
                sendUploadStatus(3, StringUtils.buildTitle(context, collectReportBean.getCollect_type(), collectReportBean.getSubject()));
                StringUtils.logInfo(LOG_TAG, "the callback upload status when fail = " + collectReportBean.getUpload_report_state());
                notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
            }
        } else if (errorType == 7008) {
            StringUtils.logWarn(LOG_TAG, "message upload error handler --------------------");
            uploadDao.updateUploadStateByPath(filePaths, 3);
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("index", uploadDao.getCurrentIndexByPath(filePaths));
                param.put("paths", filePaths);
                param.put("path", path);
                // Unlike 7020, the posted map also carries the ErrorResult and a "state" of true.
                param.put("result", errorResult);
                param.put("state", true);
                sendMessage(7008, param);
                sendUploadStatus(3, StringUtils.buildTitle(context, collectReportBean.getCollect_type(), collectReportBean.getSubject()));
                StringUtils.logInfo(LOG_TAG, "the callback upload status when error result = " + collectReportBean.getUpload_report_state());
                notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
            }
        } else if (errorType == 7002) {
            StringUtils.logWarn(LOG_TAG, "message uploading --------------------");
            // Each progress event sets state 1 and refreshes the collect total size before the
            // record is reread, so the percentage below uses the updated total.
            uploadDao.updateUploadStateByPath(filePaths, 1);
            if (!StringUtils.isEmpty(filePaths)) {
                //更新总文件大小
                uploadDao.updateCollectTotalSize(filePaths);
            }
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                // Multiplying by 100 before the integer division keeps whole percents. For
                // example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                int progress = (int) (collectReportBean.getCurrentSize() * 100L / collectReportBean
                        .getTotalSize());
                StringUtils.logWarn(LOG_TAG, "message uploading progress = " + progress);

                param.put("progress", progress);
                param.put("index", uploadDao.getCurrentIndexByPath(filePaths));
                param.put("totalIndex", collectReportBean.getTotal_index());
                param.put("paths", filePaths);
                param.put("path", path);

                sendMessage(7002, param);

                // GuardService and the listener get updates only at multiples of 5 (25 yes, 27
                // no), while the Handler gets every progress event.
                if (progress % 5 == 0) {
                    sendUploadProgress(collectReportBean.getUpload_report_state(), progress, StringUtils.buildTitle(context, collectReportBean.getCollect_type(), collectReportBean.getSubject()));
                    notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
                }
            }
        } else if (errorType == 7005) {
            StringUtils.logWarn(LOG_TAG, "message upload modified --------------------");
            uploadDao.updateUploadStateByPath(filePaths, 3);
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("index", uploadDao.getCurrentIndexByPath(filePaths));
                param.put("paths", filePaths);
                param.put("path", path);
                sendMessage(7005, param);

                sendUploadStatus(3, StringUtils.buildTitle(context, collectReportBean.getCollect_type(), collectReportBean.getSubject()));
                notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
            }
        } else if (errorType == 7014) {
            // Here the message goes out before the state change, and GuardService gets the app
            // name as title instead of a report title.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("path", path);
            sendMessage(7014, param);

            uploadDao.updateUploadStateByPath(filePaths, 3);
            sendUploadStatus(3, context.getString(R.string.app_name));
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
            }
        } else if (errorType == 7007) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("path", path);
            sendMessage(7007, param);

            uploadDao.updateUploadStateByPath(filePaths, 3);
            sendUploadStatus(3, context.getString(R.string.app_name));
            CollectReportBean collectReportBean = uploadDao.getCollectReportByPath(filePaths);
            if (collectReportBean != null) {
                notifyProgress(filePaths, collectReportBean.getCurrentSize(), collectReportBean.getTotalSize(), collectReportBean.getCollect_type(), collectReportBean.getUpload_report_state(), collectReportBean.getId());
            }
        } else if (errorType == 7011) {
            // 7011 and 7013 leave the database untouched and only forward the single path.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("path", path);
            sendMessage(7011, param);
        } else if (errorType == 7013) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("path", path);
            sendMessage(7013, param);
        }
    }

    private void sendMessage(int type, Object data) {
        // obtainMessage puts the code in what and the data in obj, and sendToTarget queues it on
        // the Handler's thread. Without a Handler the message is dropped.
        if (handler != null) {
            handler.obtainMessage(type, data).sendToTarget();
        }
    }

    /**
     * 文件上传成功之后的相关操作，如commitReport等
     */
    private void handleResult(String filePaths, Map<String, Object> params) {
        // Null params means there is nothing to submit. The value under "type" is unboxed, so it
        // must be a present Integer. Each case fills row keys from the uploaded files into its
        // bean, calls one ApiClient method, posts the result under the case's code and, in many
        // cases, writes state 4 on success or 5 on failure.
        if (params == null) {
            return;
        }
        int type = (Integer) params.get("type");
        switch (type) {
            case 112: {
                //车辆信息采集上报
                UploadCollectBean collectBean = (UploadCollectBean) params.get("result");
                if (collectBean != null) {
                    // Files are matched by the prefix of their stored file name. Names starting
                    // with carAudio fill the audio file and names starting with carPhoto fill the
                    // drawing file; other names are ignored, and a later match overwrites an
                    // earlier one.
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                if (entry.fileName.startsWith("carAudio")) {
                                    //车辆音频
                                    collectBean.setAudioFile(entry.rowKey);
                                } else if (entry.fileName.startsWith("carPhoto")) {
                                    //车辆图纸
                                    collectBean.setDrawingFile(entry.rowKey);
                                }
                            }
                        }
                    }

                    Map<String, Object> response = ApiClient.getInstance(context).uploadCarCollect(collectBean);
                    // The response map must hold a Boolean under "state". The response is posted
                    // under 112 whichever way it went, and the listener then gets the record id.
                    if ((Boolean) response.get("state")) {
                        uploadDao.updateUploadStateByPath(collectBean.getPaths(), 4);
                        sendMessage(112, response);
                        //向上级父任务上报子任务完成
                        if (collectBean.getSourceType() == 1) {
                            int subTaskId = collectBean.getSubTaskId();
                            // With source type 1 the response must also hold an Integer under
                            // "result". That value becomes the content of the sub-task report that
                            // reportCollectResult submits through case 133.
                            int successState = (Integer) response.get("result");
                            reportCollectResult(subTaskId, successState, AppConstants.OperationType.CAR_COLLECT.ordinal());
                        }
                    } else {
                        uploadDao.updateUploadStateByPath(collectBean.getPaths(), 5);
                        sendMessage(112, response);
                    }

                    int id = uploadDao.getIdByPath(collectBean.getPaths());
                    notifyReportState(collectBean.getPaths(), id);
                }
                break;
            }
            case 118: {
                //房屋信息采集上报
                RentalCollectBean rentalCollectBean = (RentalCollectBean) params.get("result");
                if (rentalCollectBean != null) {
                    // Each local photo path is swapped for the row key stored for it. A path with
                    // no upload record leaves the bean field unchanged.
                    String idcardFilePath = rentalCollectBean.getIdcardFilePath();
                    UploadInfo idcardInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(idcardFilePath);
                    if (idcardInfo != null) {
                        rentalCollectBean.setFiles(idcardInfo.getRowKey());
                    }
                    String surfaceFilePath = rentalCollectBean.getSurfaceFilePath();
                    UploadInfo surfaceInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(surfaceFilePath);
                    if (surfaceInfo != null) {
                        rentalCollectBean.setSurface(surfaceInfo.getRowKey());
                    }
                    String doorplateFilePath = rentalCollectBean.getDoorplateFilePath();
                    UploadInfo doorplateInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(doorplateFilePath);
                    if (doorplateInfo != null) {
                        rentalCollectBean.setDoorplate(doorplateInfo.getRowKey());
                    }

                    RentalOwnerBean ownerBean = null;
                    String ownerJson = rentalCollectBean.getOwnerJson();
                    if (!StringUtils.isEmpty(ownerJson)) {
                        Gson jsonMapper = new Gson();
                        // Owner data is held in the bean as a JSON string. It is parsed, given its
                        // photo's row key, and serialised back below so the change reaches the
                        // request.
                        ownerBean = jsonMapper.fromJson(ownerJson, RentalOwnerBean.class);
                        if (!StringUtils.isEmpty(ownerBean.getFilePath())) {
                            UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(ownerBean.getFilePath());
                            if (uploadInfo != null) {
                                ownerBean.setFiles(uploadInfo.getRowKey());
                            }
                        }
                    }

                    if (ownerBean != null) {
                        Gson ownerMapper = new Gson();
                        String ownerJsonStr = ownerMapper.toJson(ownerBean, RentalOwnerBean.class);
                        rentalCollectBean.setOwnerJson(ownerJsonStr);
                    }

                    List<CollectionHiresTenantry> tenantryList = null;
                    String tenantryJson = rentalCollectBean.getTenantries();
                    if (!StringUtils.isEmpty(tenantryJson)) {
                        Gson jsonMapper = new Gson();
                        //租户信息栏
                        Type listType = new CollectionHiresTypeToken(this).getType();
                        tenantryList = jsonMapper.fromJson(tenantryJson, listType);
                        if (tenantryList != null) {
                            for (CollectionHiresTenantry entry : tenantryList) {
                                UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(entry.getPhotoPath());
                                if (uploadInfo != null) {
                                    entry.setFiles(uploadInfo.getRowKey());
                                }
                            }
                        }
                    }

                    if (tenantryList != null) {
                        Gson tenantryMapper = new Gson();
                        // The list is serialised back into the bean's tenant string so that the
                        // row keys set above are sent.
                        Type listType = new CollectionHiresListToken(this).getType();
                        String tenantriesJson = tenantryMapper.toJson(tenantryList, listType);
                        rentalCollectBean.setTenantries(tenantriesJson);
                    }

                    StringUtils.logInfo(LOG_TAG, "the final house collect params bean json === " + rentalCollectBean.toString());
                    // Unlike case 186, this case also rewrites the tenant list and calls
                    // uploadRentalCollect.
                    Map<String, Object> result = ApiClient.getInstance(context).uploadRentalCollect(rentalCollectBean);
                    if ((Boolean) result.get("state")) {
                        sendMessage(118, result);
                        uploadDao.updateUploadStateByPath(rentalCollectBean.getFilepaths(), 4);
                        if (rentalCollectBean.getSourceType() == 1) {
                            int subTaskId = rentalCollectBean.getSubTaskId();
                            int successState = (Integer) result.get("result");
                            reportCollectResult(subTaskId, successState, AppConstants.OperationType.RENTAL_HOUSE_COLLECT.ordinal());
                        }
                    } else {
                        sendMessage(118, result);
                        uploadDao.updateUploadStateByPath(rentalCollectBean.getFilepaths(), 5);
                    }
                    int id = uploadDao.getIdByPath(rentalCollectBean.getFilepaths());
                    notifyReportState(rentalCollectBean.getFilepaths(), id);
                }
                break;
            }
            case 102:
            case 180: {
                //注册信息提交
                /**
                 * 该逻辑包含2个配对点：
                 *  1.上传记录 ↔ 注册 ↔ 删除上传数据库记录
                 *  2.上传记录 ↔ 注册 ↔ 删除证件照文件
                 */
                RegisterBean registerBean = (RegisterBean) params.get("result");
                if (registerBean != null) {
                    //从卡照本地路径取得上传成功后的服务器上的地址
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                //正面照
                                if (entry.filePath.equals(registerBean.getFrontIccardPath())) {
                                    registerBean.setCardFront(entry.rowKey);
                                } else if (entry.filePath.equals(registerBean.getBackIccardPath())) {
                                    //反面照
                                    registerBean.setCardBack(entry.rowKey);
                                } else if (entry.filePath.equals(registerBean.getFaceIccardPath())) {
                                    //证件照
                                    registerBean.setCardPhoto(entry.rowKey);
                                }
                            }
                        }
                    }

                    StringUtils.logInfo(LOG_TAG, "the register bean --- = " + registerBean.toString());
                    Map<String, Object> result;
                    // isRegisterAgain selects register2 instead of register.
                    if (!registerBean.isRegisterAgain()) {
                        result = ApiClient.getInstance(context).register(registerBean);
                    } else {
                        result = ApiClient.getInstance(context).register2(registerBean);
                    }
                    if ((Boolean) result.get("state")) {
                        // On success every local file in the comma-joined paths is deleted
                        // together with its upload record, and no state 4 or 5 is written. On
                        // failure the files and records stay. Types 102 and 180 both post under
                        // 102.
                        List<String> filePathList = StringUtils.split(filePaths, ",");
                        if (!filePathList.isEmpty()) {
                            for (String filePathTmp : filePathList) {
                                //删除文件
                                File file = new File(filePathTmp);
                                file.delete();
                                //删除数据库记录
                                ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, filePathTmp);
                            }
                        }
                        sendMessage(102, result);
                    } else {
                        sendMessage(102, result);
                    }
                }
                break;
            }
            case 225: {
                //重新提交注册信息
                RegisterBean registerBean = (RegisterBean) params.get("result");
                if (registerBean != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                //正面照
                                if (entry.filePath.equals(registerBean.getFrontIccardPath())) {
                                    registerBean.setCardFront(entry.rowKey);
                                } else if (entry.filePath.equals(registerBean.getBackIccardPath())) {
                                    //反面照
                                    registerBean.setCardBack(entry.rowKey);
                                } else if (entry.filePath.equals(registerBean.getFaceIccardPath())) {
                                    //证件照
                                    registerBean.setCardPhoto(entry.rowKey);
                                }
                            }
                        }
                    }

                    StringUtils.logInfo(LOG_TAG, "the register resetBean --- = " + registerBean.toString());
                    Map<String, Object> result;
                    if (!registerBean.isRegisterAgain()) {
                        result = ApiClient.getInstance(context).resetRegister(registerBean);
                    } else {
                        result = ApiClient.getInstance(context).register2(registerBean);
                    }
                    if ((Boolean) result.get("state")) {
                        List<String> filePathList = StringUtils.split(filePaths, ",");
                        if (!filePathList.isEmpty()) {
                            for (String filePathTmp : filePathList) {
                                //删除文件
                                File file = new File(filePathTmp);
                                file.delete();
                                //删除数据库记录
                                ContentDbManager.getInstance(context).deleteUploadInfoByFilePath(context, filePathTmp);
                            }
                        }
                        sendMessage(225, result);
                    } else {
                        sendMessage(225, result);
                    }
                }
                break;
            }
            case 133: {
                //任务提交成功
                CommitTaskReportBean reportBean = (CommitTaskReportBean) params.get("result");
                if (reportBean != null) {
                    //写入附件
                    TaskReportContent contentBean = reportBean.getAchievement();
                    List<Integer> fileIds = new ArrayList<Integer>();

                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                fileIds.add(Integer.parseInt(entry.rowKey));
                            }
                        }
                    }
                    contentBean.setFiles(fileIds);

                    reportBean.setAchievement(contentBean);

                    //写入行迹
                    ContentDbManager dbManager = ContentDbManager.getInstance(context);
                    // The mileage stored for the sub-task is attached before serialising. After a
                    // successful submit, the patrol record for that sub-task is deleted.
                    long currentPatrolDistance = dbManager.getPatrolMileage(reportBean.getSubTaskId());
                    StringUtils.logWarn(LOG_TAG, "the current patrol distance when commit task report === " + currentPatrolDistance);
                    reportBean.setMileage(currentPatrolDistance);

                    Gson jsonMapper = new Gson();
                    String taskJsonStr = jsonMapper.toJson(reportBean, CommitTaskReportBean.class);

                    // An empty JSON string returns without posting anything or notifying the
                    // listener.
                    if (StringUtils.isEmpty(taskJsonStr)) {
                        return;
                    }
                    Map<String, Object> response;
                    // isDirectSubmit chooses submitSubTaskJson over submitTask; both take the JSON
                    // text.
                    if (reportBean.isDirectSubmit()) {
                        response = ApiClient.getInstance(context).submitSubTaskJson(taskJsonStr);
                    } else {
                        response = ApiClient.getInstance(context).submitTask(taskJsonStr);
                    }
                    if ((Boolean) response.get("state")) {
                        sendMessage(133, response);
                        uploadDao.deletePatrolRecord(reportBean.getSubTaskId());
                    } else {
                        sendMessage(133, response);
                    }
                    // The record id is looked up by the bean's paths together with its address.
                    int id = uploadDao.getIdByPathAndSubject(reportBean.getFilepaths(), reportBean.getAddress());
                    notifyReportState(reportBean.getFilepaths(), id);
                }
                break;
            }
            case 220: {
                DumpUploader.DumpReport bean = (DumpUploader.DumpReport) params.get("result");
                if (bean != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        // Row keys are joined with "|" and the trailing separator is cut off, so
                        // keys "7" and "8" give "7|8|" and then "7|8". Extra is set only when the
                        // list had entries.
                        String temp = "";
                        for (UploadFileEntry entry : uploadFileEntries) {
                            temp += entry.rowKey;
                            temp += "|";
                        }
                        if (temp.length() > 0) {
                            temp = temp.substring(0, temp.length() - 1);
                            bean.setExtra(temp);
                        }
                    }
                    Map<String, Object> response = ApiClient.getInstance(context).reportCrashDump(bean);
                    // After a successful report the local files are deleted, but unlike the
                    // registration cases their upload records are kept.
                    if ((Boolean) response.get("state")) {
                        StringUtils.logInfo(LOG_TAG, "commit dump log file success -------->");
                        //删除日志等文件
                        if (!StringUtils.isEmpty(filePaths)) {
                            List<String> filePathList = StringUtils.split(filePaths, ",");
                            if (!filePathList.isEmpty()) {
                                for (String filePathTmp : filePathList) {
                                    //删除文件
                                    File file = new File(filePathTmp);
                                    file.delete();
                                }
                            }
                        }
                        sendMessage(220, response);
                    } else {
                        sendMessage(220, response);
                    }
                }
                break;
            }
            case 117: {
                //情报信息上报
                IllegalReportBean illegalReportBean = (IllegalReportBean) params.get("result");
                if (illegalReportBean != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    // Row keys are joined with "|". With keys "3" and "5" the builder holds "3|5|"
                    // and its last character is removed; with no entries lastIndexOf returns -1
                    // and nothing is cut.
                    StringBuilder ids = new StringBuilder();
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            String rowKey = entry.rowKey;
                            ids.append(rowKey).append("|");
                        }
                    }
                    if (ids.lastIndexOf("|") > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    illegalReportBean.setFileIds(ids.toString());

                    Map<String, Object> response = ApiClient.getInstance(context).reportIllegalClue(illegalReportBean);
                    // The response is posted before its state is read. Only a successful source-1
                    // report triggers reportCollectResult, and this case writes no upload state.
                    sendMessage(117, response);
                    if ((Boolean) response.get("state")) {
                        if (illegalReportBean.getSource() == 1) {
                            int subTaskId = illegalReportBean.getSubTaskId();
                            int state = (Integer) response.get("result");
                            reportCollectResult(subTaskId, state, AppConstants.OperationType.CLUE_COLLECT.ordinal());
                        }
                    }
                    int id = uploadDao.getIdByPathAndSubject(illegalReportBean.getFilepaths(), illegalReportBean.getTitle());
                    notifyReportState(illegalReportBean.getFilepaths(), id);
                }
                break;
            }
            case 192: {
                EE110ReportBean record = (EE110ReportBean) params.get("result");
                if (record != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    // Entries are matched by substring of the stored file name. front_close,
                    // front_all and back_all each fill one file id on the record, and other names
                    // are skipped.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                String fileName = entry.fileName;
                                if (fileName.contains("front_close")) {
                                    //正面车牌特写
                                    record.setPositiveCloseFileid(entry.rowKey);
                                } else if (fileName.contains("front_all")) {
                                    //正面车牌大概
                                    record.setPositiveAllFileid(entry.rowKey);
                                } else if (fileName.contains("back_all")) {
                                    //反面车牌大概
                                    record.setBackAllFileid(entry.rowKey);
                                }
                            }
                        }
                    }
                    Map<String, Object> result = null;
                    //管理员直接上报，其他角色先上传证据文件再举报
                    if (UserSession.getInstance(context).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
                        String urlPositiveCloseFile = ApiClient.getInstance(context).buildVideoUrl(record.getPositiveCloseFileid(),
                                0, 0, 0,
                                false, false);
                        String urlPositiveAllFile = ApiClient.getInstance(context).buildVideoUrl(record.getPositiveAllFileid(),
                                0, 0, 0,
                                false, false);

                        String urlBackAllFile = ApiClient.getInstance(context).buildVideoUrl(record.getBackAllFileid(),
                                0, 0, 0,
                                false, false);

                        record.setPicUrl1(urlPositiveCloseFile);
                        record.setPicUrl2(urlPositiveAllFile);
                        record.setPicUrl3(urlBackAllFile);

                        result = ApiClient.getInstance(context).sendIllegalBehaviorReport(record);
                    } else {

                        // The proofs get dir 0, 1 and 2 in the order front close, front all, back
                        // all.
                        ProofInfo record1 = createProofInfo(record.getFrontClosePath(), record.getPositiveCloseFileid(), 0, record);
                        int proofRecordId1 = ApiClient.getInstance(context).uploadProof(record1);
                        ProofInfo record2 = createProofInfo(record.getFrontAllPath(), record.getPositiveAllFileid(), 1, record);
                        int proofRecordId2 = ApiClient.getInstance(context).uploadProof(record2);
                        ProofInfo record3 = createProofInfo(record.getBackAllPath(), record.getBackAllFileid(), 2, record);
                        int proofRecordId3 = ApiClient.getInstance(context).uploadProof(record3);
                        // If any proof id is zero or below, result stays null: no state is written
                        // and no 192 message is posted, though the listener is still notified.
                        if (proofRecordId1 > 0 && proofRecordId2 > 0 && proofRecordId3 > 0) {
                            StringUtils.logInfo(LOG_TAG, "证据文件id完备,开始进行违章举报----------");
                            // For example, proof ids 41, 42 and 43 give "41,42,43".
                            String ids = proofRecordId1 + "," + proofRecordId2 + "," + proofRecordId3;
                            record.setIds(ids);
                            result = ApiClient.getInstance(context).sendEe110Report(record);
                        }
                    }

                    if (result != null) {
                        if ((Boolean) result.get("state")) {
                            // A successful report writes state 4 and clears the pending proof list
                            // before posting.
                            uploadDao.updateUploadStateByPath(record.getPaths(), 4);
                            //清除待报告列表
                            UserSession.getInstance(context).clearPendingProof("");
                            sendMessage(192, result);
                        } else {
                            uploadDao.updateUploadStateByPath(record.getPaths(), 5);
                            sendMessage(192, result);
                        }
                    }
                    int id = uploadDao.getIdByPath(record.getPaths());
                    notifyReportState(record.getPaths(), id);
                }
                break;
            }
            case 209: {
                //任务发布状态
                TempPublishTaskBean publishTaskBean = (TempPublishTaskBean) params.get("result");
                if (publishTaskBean != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    StringBuilder ids = new StringBuilder();
                    // Row keys are joined with commas, and the last comma is removed before
                    // trimming, so "5,6," gives "5,6". With no entries, fileIdsStr is left as it
                    // was.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                String rowKey = entry.rowKey;
                                ids.append(rowKey).append(",");
                            }
                        }
                    }
                    if (ids.length() > 0) {
                        publishTaskBean.setFileIdsStr(ids.deleteCharAt(ids.length() - 1).toString().trim());
                    }

                    Gson jsonMapper = new Gson();
                    String taskJsonStr = jsonMapper.toJson(publishTaskBean, TempPublishTaskBean.class);

                    if (!StringUtils.isEmpty(taskJsonStr)) {
                        StringUtils.logInfo(LOG_TAG, "the publish task json with attach file ids ===== " + taskJsonStr);
                        // The listener lookup uses the bean's attach file paths and subject, not
                        // the filePaths argument.
                        String paths = publishTaskBean.getAttachFilePaths();
                        Map<String, Object> response = ApiClient.getInstance(context).submitReport(taskJsonStr);
                        // No upload state is written in this case, and the response is posted
                        // under 209 whatever its state.
                        if ((Boolean) response.get("state")) {
                            sendMessage(209, response);
                        } else {
                            sendMessage(209, response);
                        }
                        int id = uploadDao.getIdByPathAndSubject(paths, publishTaskBean.getSubject());
                        notifyReportState(paths, id);
                    }
                }
                break;
            }
            case 164: {
                //通知提交
                PublishNoticeBean bean = (PublishNoticeBean) params.get("result");
                if (bean != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    StringBuilder ids = new StringBuilder();
                    // Joined with "|" as in case 117. The response is posted before anything reads
                    // its state, and no upload state is written.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                String rowKey = entry.rowKey;
                                ids.append(rowKey).append("|");
                            }
                        }
                    }
                    if (ids.lastIndexOf("|") > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    StringUtils.logInfo(LOG_TAG, "THE publish files id === " + ids.toString());
                    bean.setFileIds(ids.toString());
                    Map<String, Object> response = ApiClient.getInstance(context).publishNotice(bean);
                    sendMessage(164, response);
                    if ((Boolean) response.get("state")) {
                    }
                    int id = uploadDao.getIdByPathAndSubject(bean.getFilepaths(), bean.getTitle());
                    notifyReportState(bean.getFilepaths(), id);
                }
                break;
            }
            case 187: {
                //Logo状态校验
                CircleImageView.PathHolder pathHolder = (CircleImageView.PathHolder) params.get("result");
                if (pathHolder != null) {
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    // The holder's filePath is replaced with a row key. When there are several
                    // entries the last one wins, and with none the holder keeps its original
                    // value.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                pathHolder.filePath = entry.rowKey;
                            }
                        }
                    }
                    // checkLogo returns a boolean instead of a response map, so the message
                    // carries only true or false.
                    boolean result = ApiClient.getInstance(context).checkLogo(pathHolder.filePath);
                    if (result) {
                        sendMessage(187, true);
                        uploadDao.updateUploadStateByPath(filePaths, 4);
                    } else {
                        sendMessage(187, false);
                        uploadDao.updateUploadStateByPath(filePaths, 5);
                    }
                }
                break;
            }
            case 226: {
                //身份认证校验状态
                CheckBackBean backBean = (CheckBackBean) params.get("result");
                if (backBean != null) {
                    String name = null;
                    String idCard = null;
                    String photoPath = null;
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    // The photo id source depends on the list. A null list, from empty paths, a
                    // missing record or an unfinished upload, falls back to the bean's file id. An
                    // empty list leaves photoPath null. Otherwise the last entry's row key is
                    // used.
                    if (uploadFileEntries != null) {
                        if (!uploadFileEntries.isEmpty()) {
                            for (int j = 0; j < uploadFileEntries.size(); j++) {
                                UploadFileEntry entry = uploadFileEntries.get(j);
                                if (entry != null) {
                                    photoPath = entry.rowKey;
                                }
                            }
                        }
                    } else {
                        photoPath = backBean.getFileId();
                    }
                    name = backBean.getName();
                    idCard = backBean.getCard();

                    Map<String, Object> response = ApiClient.getInstance(context).checkCardIdentity(idCard, name, photoPath);
                    if ((Boolean) response.get("state")) {
                        uploadDao.updateUploadStateByPath(filePaths, 4);
                        sendMessage(226, response);
                    } else {
                        uploadDao.updateUploadStateByPath(filePaths, 5);
                        sendMessage(226, response);
                    }
                }
                break;
            }
            case 172: {
                //人员采集状态回调
                UploadPersonnelBean personnelBean = (UploadPersonnelBean) params.get("result");
                if (personnelBean != null) {
                    String photoPath = null;
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    // Names starting with personnelPhoto give the photo row key, which is passed
                    // separately to uploadPersonnel. Names starting with personnelFacePhoto set
                    // the bean's card photo.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            if (entry != null) {
                                if (entry.fileName.startsWith("personnelPhoto")) {
                                    //个人实景照
                                    photoPath = entry.rowKey;
                                } else if (entry.fileName.startsWith("personnelFacePhoto")) {
                                    //证件照
                                    personnelBean.setCardPhoto(entry.rowKey);
                                }
                            }
                        }
                    }

                    Map<String, Object> result = ApiClient.getInstance(context).uploadPersonnel(personnelBean, photoPath);
                    if ((Boolean) result.get("state")) {
                        uploadDao.updateUploadStateByPath(personnelBean.getFilePaths(), 4);
                        sendMessage(172, result);
                        if (personnelBean.getSource() == 1) {
                            int subTaskId = personnelBean.getSubTaskId();
                            int successState = (Integer) result.get("result");
                            reportCollectResult(subTaskId, successState, AppConstants.OperationType.PERSONNEL_COLLECT.ordinal());
                        }
                    } else {
                        uploadDao.updateUploadStateByPath(personnelBean.getFilePaths(), 5);
                        sendMessage(172, result);
                    }
                    int id = uploadDao.getIdByPath(personnelBean.getFilePaths());
                    notifyReportState(personnelBean.getFilePaths(), id);
                }
                break;
            }
            case 186: {
                //房屋信息采集上报
                RentalCollectBean rentalCollectBean = (RentalCollectBean) params.get("result");
                if (rentalCollectBean != null) {
                    // Unlike case 118, each path is checked for emptiness before the lookup and
                    // the tenant list is not touched. The call is uploadRentalCollect2, and no
                    // sub-task report follows.
                    String idcardFilePath = rentalCollectBean.getIdcardFilePath();
                    if (!StringUtils.isEmpty(idcardFilePath)) {
                        UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(idcardFilePath);
                        if (uploadInfo != null) {
                            rentalCollectBean.setFiles(uploadInfo.getRowKey());
                        }
                    }
                    String surfaceFilePath = rentalCollectBean.getSurfaceFilePath();
                    if (!StringUtils.isEmpty(surfaceFilePath)) {
                        UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(surfaceFilePath);
                        if (uploadInfo != null) {
                            rentalCollectBean.setSurface(uploadInfo.getRowKey());
                        }
                    }
                    String doorplateFilePath = rentalCollectBean.getDoorplateFilePath();
                    if (!StringUtils.isEmpty(doorplateFilePath)) {
                        UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(doorplateFilePath);
                        if (uploadInfo != null) {
                            rentalCollectBean.setDoorplate(uploadInfo.getRowKey());
                        }
                    }

                    RentalOwnerBean ownerBean = null;
                    String ownerJson = rentalCollectBean.getOwnerJson();
                    if (!StringUtils.isEmpty(ownerJson)) {
                        Gson jsonMapper = new Gson();
                        ownerBean = jsonMapper.fromJson(ownerJson, RentalOwnerBean.class);
                        if (!StringUtils.isEmpty(ownerBean.getFilePath())) {
                            UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(ownerBean.getFilePath());
                            if (uploadInfo != null) {
                                ownerBean.setFiles(uploadInfo.getRowKey());
                            }
                        }
                    }

                    if (ownerBean != null) {
                        Gson ownerMapper = new Gson();
                        String ownerJsonStr = ownerMapper.toJson(ownerBean, RentalOwnerBean.class);
                        rentalCollectBean.setOwnerJson(ownerJsonStr);
                    }

                    Map<String, Object> response = ApiClient.getInstance(context).uploadRentalCollect2(rentalCollectBean);
                    if ((Boolean) response.get("state")) {
                        sendMessage(186, response);
                        uploadDao.updateUploadStateByPath(rentalCollectBean.getFilepaths(), 4);
                    } else {
                        sendMessage(186, response);
                        uploadDao.updateUploadStateByPath(rentalCollectBean.getFilepaths(), 5);
                    }
                    int id = uploadDao.getIdByPath(rentalCollectBean.getFilepaths());
                    notifyReportState(rentalCollectBean.getFilepaths(), id);
                }
                break;
            }
            case 182: {
                //租户信息采集上报
                CollectionHiresTenantry tenantryBean = (CollectionHiresTenantry) params.get("result");
                if (tenantryBean != null) {
                    String photoIds = null;
                    List<UploadFileEntry> uploadFileEntries = buildUploadFileList(filePaths);
                    StringBuilder ids = new StringBuilder();
                    // Row keys are joined with "|" and the last separator trimmed, as in case 117.
                    if (uploadFileEntries != null && !uploadFileEntries.isEmpty()) {
                        for (int j = 0; j < uploadFileEntries.size(); j++) {
                            UploadFileEntry entry = uploadFileEntries.get(j);
                            String rowKey = entry.rowKey;
                            ids.append(rowKey).append("|");
                        }
                    }
                    if (ids.lastIndexOf("|") > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    photoIds = ids.toString();

                    Map<String, Object> result = ApiClient.getInstance(context).uploadTenantry(tenantryBean, photoIds);
                    // The state and listener lookups use the tenant's photo path, not the
                    // filePaths argument. On success the bean is also serialised into the response
                    // under "json" before it is posted.
                    if ((Boolean) result.get("state")) {
                        uploadDao.updateUploadStateByPath(tenantryBean.getPhotoPath(), 4);
                        Gson tenantryMapper = new Gson();
                        String tenantryJson = tenantryMapper.toJson(tenantryBean, CollectionHiresTenantry.class);
                        result.put("json", tenantryJson);
                        sendMessage(182, result);
                    } else {
                        uploadDao.updateUploadStateByPath(tenantryBean.getPhotoPath(), 5);
                        sendMessage(182, result);
                    }
                    int id = uploadDao.getIdByPath(tenantryBean.getPhotoPath());
                    notifyReportState(tenantryBean.getPhotoPath(), id);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 新增子任务完成状态上报
     */
    private void reportCollectResult(int subTaskId, int state, int nOTrackTaskType) {

        // Builds a sub-task report from the session's current latitude, longitude and address. It
        // submits the report through case 133 of handleResult with null paths, so no files are
        // attached and a 133 message also reaches the Handler.
        UserSession userSession = UserSession.getInstance(context);
        CommitTaskReportBean commitTaskReportBean = new CommitTaskReportBean();

        commitTaskReportBean.setSubTaskId(subTaskId);
        commitTaskReportBean.setLat(userSession.getLatitude());
        commitTaskReportBean.setLon(userSession.getLongitude());
        commitTaskReportBean.setAddress(userSession.getAddress());

        TaskReportContent taskReportContent = new TaskReportContent();
        // The collect call's result code becomes the report content as text, so 1 becomes "1".
        taskReportContent.setContent(String.valueOf(state));
        // Each of the four collect types maps to one type string; any other value leaves the type
        // unset.
        if (nOTrackTaskType == AppConstants.OperationType.CAR_COLLECT.ordinal()) {
            //车辆信息
            taskReportContent.setType("car-info-collection");
        } else if (nOTrackTaskType == AppConstants.OperationType.RENTAL_HOUSE_COLLECT.ordinal()) {
            //房屋信息
            taskReportContent.setType("house-info-collection");
        } else if (nOTrackTaskType == AppConstants.OperationType.PERSONNEL_COLLECT.ordinal()) {
            //人员信息
            taskReportContent.setType("people-info-collection");
        } else if (nOTrackTaskType == AppConstants.OperationType.CLUE_COLLECT.ordinal()) {
            //情报信息上报
            taskReportContent.setType("clue-report");
        }
        commitTaskReportBean.setAchievement(taskReportContent);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 133);
        params.put("result", commitTaskReportBean);

        handleResult(null, params);
    }


    /**
     * Pairs a local path with the file name and row key stored for it. Only buildUploadFileList
     * creates these.
     */
    private final class UploadFileEntry {

        String fileName;
        String rowKey;
        String filePath;
    }

    /**
     * 从文件上传数据库中获取关联文件
     */
    private List<UploadFileEntry> buildUploadFileList(String filePaths) {
        // Returns null for empty paths, for a missing record, and while the record's current size
        // differs from its total. Reports therefore pick up row keys only once every byte of the
        // batch is recorded as sent.
        if (StringUtils.isEmpty(filePaths)) {
            return null;
        }
        CollectReportBean reportBean = ContentDbManager.getInstance(context).getCollectReportByPath(filePaths);
        if (reportBean == null) {
            return null;
        }
        if (reportBean.getCurrentSize() != reportBean.getTotalSize()) {
            return null;
        }
        ArrayList<String> filePathList = StringUtils.split(filePaths, ",");
        if (filePathList == null) {
            return null;
        }
        List<UploadFileEntry> uploadFileEntries = new ArrayList<>();
        // Entries follow the order of the comma-separated paths. A path with no upload record is
        // skipped, so the list can be shorter than the path list, or empty.
        for (String filePath : filePathList) {
            UploadInfo uploadInfo = ContentDbManager.getInstance(context).findUploadInfoByFilePath(filePath);
            if (uploadInfo != null) {
                UploadFileEntry uploadFileEntry = new UploadFileEntry();
                uploadFileEntry.fileName = uploadInfo.getFileName();
                uploadFileEntry.rowKey = uploadInfo.getRowKey();
                uploadFileEntry.filePath = filePath;
                uploadFileEntries.add(uploadFileEntry);
            }
        }
        return uploadFileEntries;
    }


    /**
     * Receives sizes, collect type, state and a record id from notifyProgress and
     * notifyReportState, on the thread that made those calls.
     */
    public interface ProgressListener {

        void onProgress(long currentSize, long totalSize, int collectType, int state, int id);
    }
}
