/*
 * Collects a text report, the device location and photo or video attachments for one task, then
 * submits them as an upload record through a background request and closes the screen once a
 * result comes back. onCreate reads the task id, asks GuardService to start location updates and
 * seeds the attachment list with a trailing add-button marker. Location callbacks and reverse
 * geocoding fill latitude, longitude and address. Camera, gallery and picker results go through
 * watermarking or a size check and are put at the front of the list the grid adapter shows.
 * commitReport validates the input, joins the attachment paths, builds a CollectReportBean and
 * hands a request to LoadDataManager, and onResponse and onErrorResponse then drive the loading
 * dialog.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.AttachmentGridAdapter;
import com.veldafen.util.FileUtils;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.Map;

/**
 * 执行任务反馈界面
 */
public class ExecTaskReportActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        LocationDispatcher.LocationChangeListener, Response.ErrorListener,
        AttachmentGridAdapter.AttachmentListener {

    private static final String TAG = "ExecTaskReportActivity";

    /**
     * Marker kept as the last element of filePaths so the grid can show an add button.
     * commitReport skips the last element, so the marker never enters the joined path list.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";

    private static final int DEFAULT_FLAG = 1;

    /**
     * Request codes that onActivityResult switches on; the camera case expects photoPath to
     * already name the captured file.
     */
    public static final int REQUEST_CAMERA = 1;

    public static final int REQUEST_GALLERY = 2;

    public static final int REQUEST_URI = 3;

    /**5M*/
    private static final int MAX_FILE_SIZE = 5 * 1024 * 1024;

    /** 地址 */
    String address;

    /** 内容 */
    EditText reportInput;

    /** 当前地址 */
    TextView currentAddress;

    /** 获取GPS */
    ImageView acquireGpsButton;

    /** 附件 */
    GridView gridView;

    /** 提交 */
    Button commitButton;

    /** 经纬度 */
    double latitude, longitude;

    /**
     * Longitude and latitude joined by a comma. It is set from a fix that has no address or from a
     * reverse geocode result, and it is passed to the watermark step.
     */
    String gpsLocation;

    /** 附件地址 */
    LinkedList<String> filePaths = null;

    /**
     * Task being reported on. A value of 0 means no id was passed, and commitReport then silently
     * does nothing.
     */
    int taskId = 0;

    /**
     * Upload progress dialog; dismissLoadingDialog clears it, and updateUploadProgress skips it
     * while it is null.
     */
    ConfirmDialogBuilder loadingDialog = null;

    /**
     * commitReport returns early when sendOnce returns true, before any dialog is shown or request
     * is dispatched.
     */
    RequestGuard reportSubmitter;

    /**
     * 地址解析器
     */
    private GeoCoder geoCoder;

    /**
     * 照片路径
     */
    String photoPath;

    /**
     * Location and geocode callbacks post message 1 here through sendRefreshMessage to ask for an
     * address refresh.
     */
    private Handler handler = new ReportHandler(this);

    /** 附件适配器 */
    AttachmentGridAdapter photoAdapter;

    /** Attachments created by this screen (camera photos and watermarked copies). */
    private final Set<String> createdPaths = new HashSet<String>();

    /**
     * Order matters: views must be bound before gridView gets its adapter, and filePaths must hold
     * the add marker before the adapter is built on it. Coordinates cached in the user session are
     * loaded so they are set before any location callback arrives.
     */
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exec_result_report);

        initView();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        taskId = getIntent().getIntExtra("taskId", 0);

        filePaths = new LinkedList<String>();
        // The add marker is the only initial element; addPhoto inserts with addFirst, which keeps
        // it last.
        filePaths.add(ADD_THUMB_FLAG);
        // Routes location fixes to onLocationDataChange.
        LocationDispatcher.getInstance(this).setListener(this);
        startLocationService();
        loadLocationInfo();

        photoAdapter = new AttachmentGridAdapter(this, filePaths);
        gridView.setAdapter(photoAdapter);

        reportSubmitter = new RequestGuard(this);
    }

    /**
     * The task id and direct-submit flag travel as extras, read in onCreate and commitReport.
     */
    public static void start(Context context, int taskId, boolean mDirectOper) {
        Intent intent = new Intent(context, ExecTaskReportActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("directSubmit", mDirectOper);
        context.startActivity(intent);
    }

    /**
     * Seeds coordinates and address from the user session; commitReport refuses to submit while
     * either coordinate is 0.
     */
    private void loadLocationInfo() {
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        address = UserSession.getInstance(this).getAddress();
    }

    /**
     * 结束任务的位置记录
     */
    private void stopLocationRecord() {
        // Tells GuardService to end location recording for this task id. It is called only after a
        // successful commit.
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("record_location_end");
        intent.putExtra("tid", taskId);
        startService(intent);
    }

    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.exec_result_report));
        tvBackText.setVisibility(View.VISIBLE);
        reportInput = (EditText) findViewById(R.id.report_input);
        currentAddress = (TextView) findViewById(R.id.current_address);

        acquireGpsButton = (ImageView) findViewById(R.id.acquire_gps);
        gridView = (GridView) findViewById(R.id.gridview);
        commitButton = (Button) findViewById(R.id.commit_btn);

        commitButton.setOnClickListener(this);
        acquireGpsButton.setOnClickListener(this);
    }

    /**
     * Checks run in this order: network, task id, non-empty trimmed text of at most 100
     * characters, then non-zero coordinates. Each failure returns after at most a toast, and
     * nothing is saved or sent.
     */
    private void commitReport() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        if (taskId == 0) {
            return;
        }
        String reportInfo = reportInput.getText().toString().trim();
        if (StringUtils.isEmpty(reportInfo)) {
            showToast(R.string.please_input_content1);
            return;
        }
        if (reportInfo.length() > 100) {
            showToast(R.string.content_text_limit);
            return;
        }
        // A coordinate of exactly 0 is treated as having no fix yet.
        if (latitude == 0 || longitude == 0) {
            showToast(R.string.havent_loc_address_toast);
            return;
        }

        // Joins attachment paths with commas, skipping the last element (the add marker) and empty
        // entries. For example, [b.jpg, a.jpg, marker] gives "b.jpg,a.jpg"; a list holding only
        // the marker gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < filePaths.size(); i++) {
            if (i != filePaths.size() - 1) {
                String path = filePaths.get(i);
                if (!StringUtils.isEmpty(path)) {
                    stringBuilder.append(path).append(",");
                }
            }
        }
        // Drops the trailing comma the loop leaves behind.
        if (stringBuilder.length() > 0) {
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        // When a stored record with the same paths and address already has upload state 1, the
        // dialog is reattached to that upload instead of creating a second record.
        if (ContentDbManager.getInstance(this).hasCollectRecord(stringBuilder.toString(), address)) {
            int state = ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(
                    stringBuilder.toString(), address);
            if (state == 1) {
                StringUtils.logDebug(TAG, "记录正在上传中，无需再创建新上传记录");
                showCommitLoading(stringBuilder.toString());
                return;
            }
        }

        CommitTaskReportBean reportBean = new CommitTaskReportBean();
        reportBean.setSubTaskId(taskId);
        reportBean.setLat(latitude);
        reportBean.setLon(longitude);
        reportBean.setAddress(address);

        reportBean.setFilepaths(stringBuilder.toString());

        TaskReportContent content = new TaskReportContent();
        content.setContent(reportInfo);
        reportBean.setAchievement(content);
        // If the extra is missing, the report is marked for direct submission.
        reportBean.setDirectSubmit(getIntent().getBooleanExtra("directSubmit",
                true));

        CollectReportBean report = buildCollectReport(stringBuilder.toString(), reportBean);
        if (report == null) {
            return;
        }

        // Checked after the record is built but before the dialog or request, so a skipped
        // submission shows nothing.
        if (reportSubmitter.sendOnce()) {
            return;
        }

        // The dialog is shown before the request starts so that progress reported through
        // handleCommitResult has a dialog to update.
        showCommitLoading(stringBuilder.toString());

        // This activity is passed as the callback, which is how onResponse and onErrorResponse
        // receive the outcome.
        BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(report, this);
        RequestDispatcher dispatcher = new RequestDispatcher(this);
        RequestThread requestThread = new RequestThread(this, dispatcher, request);
        LoadDataManager.getInstance(this).execute(requestThread);
    }

    /**
     * 构建采集上报信息
     * @param filepaths 文件列表
     * @param reportBean 提交信息
     * @return 采集记录信息
     */
    private CollectReportBean buildCollectReport(String filepaths, CommitTaskReportBean reportBean) {
        // Wraps the commit bean as a collect record with upload state 0, the current user and
        // time, the joined paths, the address as subject and the whole bean serialized with Gson.
        // The subject and paths form the same pair commitReport uses to look up existing records.
        CollectReportBean report = new CollectReportBean();
        report.setCollect_type(AppConstants.OperationType.TASK_REPORT.ordinal());
        report.setUpload_report_state(0);
        report.setUser(StringUtils.getUserName(this));
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(filepaths);
        report.setSubject(reportBean.getAddress());
        report.setAttachData(new Gson().toJson(reportBean, CommitTaskReportBean.class));
        report.setActionConstant(133);
        return report;
    }

    /**
     * 显示提交进度对话框
     * @param reportPaths 上报的文件列表
     */
    private void showCommitLoading(String reportPaths) {
        // Builds a two-button loading dialog with background-execution and cancel labels. Both
        // callback objects receive the joined path string.
        String loadingTip = getString(R.string.commit_task_report_info_ongoing);
        int cancelText = R.string.cancel;
        ReportUploadCallback progressCallback = new ReportUploadCallback(this,
                reportPaths);
        ReportPathCallback pathCallback = new ReportPathCallback(this,
                reportPaths);

        loadingDialog = showLoadingDialog(loadingTip, 2, new String[] {
                getString(R.string.background_exec), getString(cancelText)
        }, progressCallback, pathCallback);
    }

    private ConfirmDialogBuilder showLoadingDialog(String message, int buttonNum, String[] arrays,
            DialogListener... listener) {
        // Expects at least two listeners and forwards only the first two; fewer would throw
        // ArrayIndexOutOfBoundsException.
        return loadingDialog(message, buttonNum, arrays, listener[0], listener[1]);
    }

    private void startLocationService() {
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("start_location_action");
        startService(intent);
    }

    private void endLocationService() {
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("end_location_action");
        startService(intent);
    }

    /**
     * The gps button calls this after showing the acquiring text; fixes come back through the
     * registered listener.
     */
    private void requestLocationService() {
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("request_location_action");
        startService(intent);
    }

    /**
     * geoCoder is nulled after destroy, and onLocationDataChange checks for null, so a late
     * location callback skips reverse geocoding.
     */
    protected void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
        geoCoder = null;
        if (filePaths != null) {
            filePaths.clear();
            filePaths = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.commit_btn) {
            commitReport();
        } else if (v.getId() == R.id.acquire_gps) {
            // The placeholder text stays until a refresh message is handled.
            currentAddress.setText(getString(R.string.acquire_ongoing));
            requestLocationService();
        }
    }

    /**
     * 显示拍照/选择照片，视频拍摄dialog
     */
    private void showPhotoChooser(final Context context) {

        // Three choices are offered in this order: photo, album, video.
        String[] firstArray = new String[] {
                getString(R.string.task_photo_string), getString(R.string.task_ablum_string),
                getString(R.string.current_video_make)
        };
        LinearLayout parent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
                R.id.viewid);
        ListDialog dialog = new ListDialog(context, firstArray, parent);
        // Not cancelable, so the dialog closes only through its own item handling.
        dialog.setCancelable(false).show();
        dialog.setItemSelectListener(new ReportPhotoPickListener(this, dialog, context));
    }

    /**
     * Resolves a picked uri to a file path. A content uri is queried for the MediaStore DATA
     * column of its first row; any other uri uses its path. A missing column, an empty path or a
     * nonexistent file ends without adding anything. Otherwise the file is added as a video, so it
     * skips the size limit and is not tracked in createdPaths.
     */
    private void handlePickedUri(Uri data) {
        String path = null;
        if (data != null) {
            if (data.toString().startsWith("content://")) {
                Cursor cursor = getContentResolver().query(data, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            } else {
                path = data.getPath();
            }
            photoPath = path;
            if (StringUtils.isEmpty(photoPath)
                    || !(new File(photoPath).exists())) {
                return;
            }
            addPhoto(photoPath, true);
        }
    }

    @Override
    public void onAddClick() {
        StringUtils.logDebug(TAG, "on thumb add path = ");
        showPhotoChooser(this);
    }

    @Override
    public void onDeleteClick(String path) {
        StringUtils.logDebug(TAG, "on thumb click path = " + path);
        deleteThumb(path);
    }

    @Override
    public void onItemClick(String path) {
        StringUtils.logDebug(TAG, "on thumb view path = " + path);
        // 0: image, 1: video
        if (StringUtils.isFileOfType(path, 0)) {
            StringUtils.openFile(this, path);
        } else if (StringUtils.isFileOfType(path, 1)) {
            StringUtils.openVideo(this, path);
        }
    }

    /**
     * 删除文件
     */
    private void deleteThumb(String path) {
        // Files this screen created are deleted from storage before they leave the list. Files
        // picked from elsewhere are only removed from the list, and their storage is untouched. If
        // a created file no longer exists, the entry stays listed.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (createdPaths.contains(path)) {
            if (!file.exists()) {
                return;
            }
            boolean success = file.delete();
            if (!success) {
                // A file created by this screen is removed from the list only after it is deleted
                // from storage. If the delete fails, the attachment stays listed.
                return;
            }
            createdPaths.remove(path);
        }
        // LinkedList.remove drops only the first matching entry.
        filePaths.remove(path);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        // Fixes that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        double lati = location.getLatitude();
        double lont = location.getLongitude();
        // Coordinates are taken from every fix, even one that carries no address.
        latitude = lati;
        longitude = lont;
        String addr;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            addr = location.getAddrStr();
        } else {
            addr = location.getAddrStr();
        }
        // Without an address, a reverse geocode is requested. Its result arrives in
        // onGetReverseGeoCodeResult and may replace the address later.
        if (StringUtils.isEmpty(addr)) {
            LatLng ptCenter = new LatLng(lati, lont);
            // 反Geo搜索
            if (geoCoder != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            }
        }
        // With an address, only the address changes. Without one, the empty value still replaces
        // the stored address and gpsLocation becomes longitude,latitude, for example
        // "116.40,39.91". A refresh is posted in both cases.
        if (!StringUtils.isEmpty(addr)) {
            address = addr;
            sendRefreshMessage();
        } else {
            address = addr;
            gpsLocation = lont + "," + lati;
            sendRefreshMessage();
        }
    }

    private void sendRefreshMessage() {
        // refresh the address view
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult gcResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult rgcResult) {
        // Only a successful result with a non-empty address updates the address and gpsLocation;
        // failures are only logged.
        if (rgcResult != null && rgcResult.error == SearchResult.ERRORNO.NO_ERROR) {
            StringUtils.logError(TAG, "onGetReverseGeoCodeResult callback address = "
                    + rgcResult.getAddress());
            if (!StringUtils.isEmpty(rgcResult.getAddress())) {
                address = rgcResult.getAddress();
                // Longitude comes first, matching the order used in onLocationDataChange.
                gpsLocation = rgcResult.getLocation().longitude + ","
                        + rgcResult.getLocation().latitude;
                sendRefreshMessage();
            }
        } else {
            StringUtils.logError(TAG, "error str = " + (rgcResult == null ? null : rgcResult.error));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // The captured photo is watermarked in place with gpsLocation and address. It is
                // added as an image only when that succeeds.
                if (StringUtils.addWatermark(this,
                        photoPath, gpsLocation, address,
                        "示例公司", 0.02857142857142857)) {
                    addPhoto(photoPath, false);
                } else {
                    showToast(R.string.photo_process_fail);
                }
            }
                break;
            case REQUEST_GALLERY:
                // A gallery image is copied to a new file named from the current time plus the
                // original extension and watermarked there, leaving the picked file as it was. A
                // video is added by its original path.
                String filePath = FileUtils.getFilePathFromUri(this, data.getData());
                if (StringUtils.isFileOfType(filePath, 0)) {
                    // Without an extension no target name can be built, so the image is refused
                    // with a failure toast.
                    String extention = getFileExtension(filePath);
                    if (!StringUtils.isEmpty(extention)) {
                        photoPath = StringUtils.createFilePath(StringUtils.FileType.IMAGE,
                                "taskReport" + System.currentTimeMillis() + extention);
                        StringUtils.copyFile(new File(filePath), photoPath);
                        if (StringUtils.addWatermark(this, photoPath, gpsLocation, address, "示例公司",
                                0.02857142857142857)) {
                            addPhoto(photoPath, false);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else if (StringUtils.isFileOfType(filePath, 1)) {
                    // 选择视频
                    addPhoto(filePath, true);
                }
                break;
            case REQUEST_URI:
                handlePickedUri(data.getData());
                break;
        }
    }

    /**
     * Returns the text from the last dot, so "/x/pic.jpg" gives ".jpg". It returns null for empty
     * input, when there is no dot, or when the only dot is at index 0.
     */
    private String getFileExtension(String filePath) {
        String extention = null;
        if (!StringUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(".");
            if (index > 0) {
                extention = filePath.substring(index);
            }
        }
        return extention;
    }

    /**
     * Images larger than MAX_FILE_SIZE (5 * 1024 * 1024 = 5,242,880 bytes) are refused with a
     * one-button dialog and not listed; videos skip the limit. Accepted files go to the front so
     * the add marker stays last. Only images are recorded in createdPaths, which makes deleteThumb
     * remove them from storage.
     */
    private void addPhoto(String path, boolean isVideo) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        long fileSize = file.length();
        if (!isVideo && fileSize > MAX_FILE_SIZE) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(String.format(getString(R.string.limit_picture_task_report),
                    String.valueOf(StringUtils.formatFileSize(MAX_FILE_SIZE))));
            dialog.setButtonCount(1);
            dialog.setContinueText(getString(R.string.txt_illegal_report_upload_confirm_sure));
            dialog.setThirdListener(new ReportDialogCallback(this,
                    dialog));
            dialog.show();
        } else {
            filePaths.addFirst(path);
            if (!isVideo) {
                createdPaths.add(path);
            }
            photoAdapter.notifyDataSetChanged();
            // Cleared once the file is listed, so the next capture must set its own path.
            photoPath = null;
        }
    }

    private void dismissLoadingDialog() {
        // Only a dialog that is showing is dismissed and cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onErrorResponse(BaseLogicException exc, int oprateType, int requestType,
            String requestUrl, int statusCode) {
        // The dialog is dismissed first on every error path. A null exception, response or payload
        // leads to a generic failure toast.
        dismissLoadingDialog();
        if (exc == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }
        TimedResult timeResponse = exc.getResponse();
        if (timeResponse == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) timeResponse.payload;
        if (result == null) {
            showToast(getString(R.string.task_report_commit_fail));
            return;
        }
        // Expects a Boolean under state. A payload whose state is true ends here without a
        // message.
        boolean state = (Boolean) result.get("state");
        if (state) {
            return;
        }
        // Operation type 2 maps status codes to specific messages, and 7008 uses the server
        // message from result when it has one; other codes show nothing. For other operation
        // types, a server message is shown only when a result is present.
        switch (oprateType) {
            case 2:
                int errorCode = (Integer) result.get("status");
                if (errorCode == 7020) {
                    showToast(R.string.task_report_commit_fail);
                } else if (errorCode == 7008) {
                    ErrorResult error = (ErrorResult) result.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.task_report_commit_fail);
                    }
                } else if (errorCode == 7005) {
                    showToast(R.string.file_modified);
                } else if (errorCode == 7014) {
                    showToast(R.string.network_invalid);
                } else if (errorCode == 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            default:
                if (result.get("result") != null) {
                    ErrorResult error = (ErrorResult) result.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.task_report_commit_fail);
                    }
                }
                break;
        }
    }

    /**
     * 处理任务反馈提交结果
     */
    public void handleCommitResult(final Map<String, Object> payload, int operateType,
            int requestType, String requestUrl, int statusCode) {
        // Ignores payloads that are null or whose state is missing or false. For operation type 2,
        // status 7002 forwards the progress value and 7001 sets progress to 100, and the dialog
        // stays open. Any other operation type closes the dialog; if a result is present it
        // reports success, ends task location recording and finishes the activity.
        if (payload == null || payload.get("state") == null
                || !(Boolean) payload.get("state")) {
            return;
        }
        switch (operateType) {
            case 2:
                int status = (Integer) payload.get("status");
                if (status == 7002) {
                    updateUploadProgress((Integer) payload.get("progress"));
                } else if (status == 7001) {
                    updateUploadProgress(100);
                }
                break;
            default:
                dismissLoadingDialog();
                if (payload.get("result") != null) {
                    showToast(R.string.task_report_commit_success);
                    stopLocationRecord();
                    finish();
                }
                break;
        }
    }

    private void updateUploadProgress(int progress) {
        // Progress that arrives after the dialog has been dismissed is dropped.
        if (loadingDialog != null) {
            loadingDialog.onProgress(progress);
        }
    }

    @Override
    public void onResponse(Object response, int operateType, int requestType, String requestUrl,
            int statusCode) {
        // The response is cast to the Map payload without a check, so an object of any other type
        // would throw ClassCastException.
        Map<String, Object> result = (Map<String, Object>) response;
        handleCommitResult(result, operateType, requestType, requestUrl, statusCode);

    }
}
