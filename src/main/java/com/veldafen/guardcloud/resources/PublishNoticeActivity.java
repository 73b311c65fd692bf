/*
 * Composes and submits a notice: the user fills in a title, a text that is sent either as a
 * summary or as a web link, a category loaded from a server dictionary, receivers returned by a
 * picker screen, an optional send time and media attachments. A grid adapter shows the
 * attachments, and the list always ends with one placeholder tile that opens the media source
 * dialog. On commit, buildNoticeBean checks the form, publish joins the attachment paths and
 * submitReport wraps everything into a CollectReportBean request. That request runs on a
 * RequestThread with this activity as its callback. onResponse updates the progress dialog or
 * closes the screen, and onErrorResponse turns failure status codes into toasts.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PublishNoticeBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.RequestCallback.ErrorListener;
import com.veldafen.ui.FileListAdapter;
import com.veldafen.ui.FileListAdapter.FileActionListener;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DatePickerPopup;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布公告
 */
public class PublishNoticeActivity extends BaseActivity implements View.OnClickListener, ErrorListener, FileActionListener {

    /**
     * Log tag used by the StringUtils.log calls in this class.
     */
    public static final String TAG = PublishNoticeActivity.class.getSimpleName();

    /**
     * Bytes threshold for the total attachment size when the device is not on Wi-Fi: 50 * 1024 *
     * 1024 = 52,428,800. Above it, publish asks for confirmation before submitting.
     */
    private static final int MAX_RECEIVER_WARN_MB = 50;
    /**
     * Size limit for video attachments, compared with File.length(): 100 * 1024 * 1024 =
     * 104,857,600 bytes. The product still fits in an int.
     */
    private static final int MAX_VIDEO_MB = 100;

    /**
     * Public request-type codes. onActivityResult matches requestCode against the literals 1, 3
     * and 5, and showReceiverPicker passes 5.
     */
    public static final int TYPE_MEDIA_PICK = 1;
    public static final int TYPE_FILE_PICK = 2;
    public static final int TYPE_RECEIVER_PICK = 3;
    public static final int TYPE_CAMERA = 4;
    public static final int TYPE_VIDEO = 5;

    private static final int MAX_FILE_SIZE = 1024 * 1024;

    /** 公告类型选择栏 */
    LinearLayout noticeTypeLayout;
    /** 选择公告类型名称 */
    TextView noticeTypeText;

    /**
     * Its trimmed text is required. buildNoticeBean sends it as the summary when contentType is
     * "0" and as the web URL otherwise.
     */
    EditText summaryInput;
    /** 标题输入框 */
    EditText titleInput;
    /** 缩略图展示 */
    GridView mediaGrid;

    /**
     * Tapping this row opens the receiver picker, whose result arrives in onActivityResult under
     * request code 5.
     */
    LinearLayout receiverLayout;

    /**
     * Tapping this row opens the DatePickerPopup built in showTimePicker.
     */
    LinearLayout publishTimeLayout;

    /**
     * Child of publishTimeLayout. It is only looked up in this class.
     */
    TextView publishTimeText;

    /**
     * Triggers publish(), which validates the form and submits it.
     */
    Button commitButton;

    /**
     * Tapping this row offers the two content types, text or web link.
     */
    LinearLayout publishTypeLayout;

    TextView publishTypeText;

    /**
     * Shows the receiver count from the picker result. buildNoticeBean parses it and blocks
     * publishing when it is a number of zero or less.
     */
    TextView receiverCountText;

    TextView contentText;

    /** 公告类型字典数据 */
    Map<String, Object> loadedData;

    /**
     * Cached category dictionary. It stays null until the first successful load, so the first tap
     * on the category row triggers a request and later taps reuse the list. onDestroy clears it.
     */
    List<ConstantBean> noticeTypes;

    /** 接收人数据格式json串 */
    String receiverNodesJson;
    /** 最终接收人userId的组成串 */
    String receiverUsers;

    /** 多媒体文件集合 */
    private List<FileItem> mediaItems = null;
    /** 此类型用于添加FlieAdapter的添加item */
    private FileItem placeholderItem = null;
    /** 发布的信息类型 */
    String contentType = "0";
    /** 发布信息的类型，如资料，公告，法律法规等 */
    String noticeCategory;

    /**
     * Path of the attachment being added. onActivityResult reads it after the camera result (code
     * 1), and resolveImagePath overwrites it with each picked file.
     */
    String photoPath;

    /**
     * Chosen send time in the form "yyyy-MM-dd HH:mm". When it is empty, buildNoticeBean sends the
     * current time plus the session's time offset.
     */
    String publishTime;

    /**
     * The most recent confirmation dialog. Each size warning replaces it with a new instance.
     */
    ConfirmDialog confirmDialog = null;

    /**
     * Progress dialog for the running upload. It is null when no dialog is shown, and
     * updateProgress ignores progress while it is null.
     */
    ConfirmDialogBuilder loadingDialog = null;

    /** 检举资料附件 */
    private FileListAdapter mediaAdapter;

    /**
     * initView must run first because it finds mediaGrid. The attachment list starts with only the
     * placeholder item, so the grid initially shows just the add tile. The location service starts
     * here, so the session's coordinates and address can be filled in before a photo is
     * watermarked or a report is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_notice_layout);
        initView();
        startLocationService();
        placeholderItem = new FileItem();
        mediaItems = new ArrayList<FileItem>();
        mediaItems.add(placeholderItem);
        mediaAdapter = new FileListAdapter(PublishNoticeActivity.this, mediaItems);
        mediaGrid.setAdapter(mediaAdapter);
    }

    /**
     * Drops the cached category list when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeTypes != null) {
            noticeTypes.clear();
            noticeTypes = null;
        }
    }

    /**
     * Binds every view field and registers this activity as the click listener for the category,
     * receiver, time, content-type and commit views. No other method may touch these fields before
     * it runs.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.publish_notice));
        tvRightText.setVisibility(View.GONE);
        titleInput = (EditText) findViewById(R.id.et_report_input_title);
        noticeTypeLayout = (LinearLayout) findViewById(R.id.notice_type);
        noticeTypeText = (TextView) noticeTypeLayout.findViewById(R.id.tv_type);
        summaryInput = (EditText) findViewById(R.id.et_report_input_summary);
        mediaGrid = (GridView) findViewById(R.id.gridview);
        commitButton = (Button) findViewById(R.id.commit_btn);
        receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
        receiverLayout.setOnClickListener(PublishNoticeActivity.this);
        publishTimeLayout = (LinearLayout) findViewById(R.id.publish_time_layout);
        publishTimeLayout.setOnClickListener(PublishNoticeActivity.this);
        publishTimeText = (TextView) publishTimeLayout.findViewById(R.id.publish_time_text);
        publishTypeLayout = (LinearLayout) findViewById(R.id.publish_type_layout);
        publishTypeLayout.setOnClickListener(PublishNoticeActivity.this);
        publishTypeText = (TextView) publishTypeLayout.findViewById(R.id.publish_type_text);
        contentText = (TextView) findViewById(R.id.content_text);
        receiverCountText = (TextView) receiverLayout.findViewById(R.id.receiver_text);
        noticeTypeLayout.setOnClickListener(PublishNoticeActivity.this);
        commitButton.setOnClickListener(PublishNoticeActivity.this);
    }

    /**
     * 启动定位服务
     */
    private void startLocationService() {
        // Asks GuardService to start location updates through an explicit intent carrying a custom
        // action string. The service interprets the action.
        Intent start = new Intent(PublishNoticeActivity.this, GuardService.class);
        start.setAction("start_location_action");
        startService(start);
    }

    /**
     * Launches the screen with plain startActivity and no extras. When it is opened this way, the
     * result set on success has no caller waiting for it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishNoticeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes taps by view id. Ids not listed here are handled only by the superclass.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notice_type:
                // First tap: the category list is requested with show = true, and refreshView
                // opens the dialog once the data arrives. Later taps open the dialog straight from
                // the cache.
                if (noticeTypes == null) {
                    loadNoticeTypes(true);
                } else {
                    showNoticeTypeDialog(this, noticeTypes);
                }
                break;
            case R.id.receiver_layout:
                showReceiverPicker(PublishNoticeActivity.this);
                break;
            case R.id.commit_btn:
                publish();
                break;
            case R.id.publish_time_layout:
                showTimePicker(PublishNoticeActivity.this);
                break;
            case R.id.publish_type_layout:
                // The two content-type choices are built locally each time: value "0" for text
                // content and value "1" for a web link. buildNoticeBean compares contentType with
                // "0" to decide whether the text goes into summary or webUrl.
                List<ConstantBean> contents = new ArrayList<ConstantBean>();
                ConstantBean item = new ConstantBean();
                item.setCfgValue("0");
                item.setCfgText("文字内容");
                ConstantBean item1 = new ConstantBean();
                item1.setCfgValue("1");
                item1.setCfgText("网页链接");
                contents.add(item);
                contents.add(item1);
                showPublishTypeDialog(PublishNoticeActivity.this, contents);
                break;
        }
    }

    /**
     * 展示公告时间选择
     */
    private void showTimePicker(Context context) {
        // The default time offered is the device clock plus the session time offset, formatted by
        // StringUtils.formatDateTime. The confirm listener receives both the activity and the
        // popup.
        View view = LayoutInflater.from(PublishNoticeActivity.this).inflate(R.layout.timepicker, null);
        LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        String defaultTime = StringUtils.formatDateTime(System.currentTimeMillis() + UserSession.getInstance(PublishNoticeActivity.this).getTimeOffset());
        DatePickerPopup datePickPopup = new DatePickerPopup(context, view, root, defaultTime, true, false);
        datePickPopup.setConfirmClickListener(new PublishNoticeDialogClickListener(this, datePickPopup));
        datePickPopup.setTitle(getString(R.string.please_select_publish_time));
        datePickPopup.setTitleVisible(true).show();
    }

    /**
     * 展示人员选择
     */
    private void showReceiverPicker(Context context) {
        // Passes the previous selection JSON along with request code 5. The result handler then
        // refreshes receiverUsers, receiverNodesJson and the displayed count.
        ChoosePerson.startReceiverSelect(context, receiverNodesJson, 5);
    }

    /**
     * 公告类型选择框
     */
    private void showNoticeTypeDialog(Context context, List<ConstantBean> noticeTypes) {
        // Does nothing when the activity is finishing or there are no categories. The label array
        // keeps the same indexes as the list, so a null entry leaves a null label at that
        // position. The listener gets both the labels and the list, so a picked row can be mapped
        // back to its ConstantBean.
        if (isFinishing() || noticeTypes == null || noticeTypes.isEmpty()) {
            return;
        }
        String[] items = new String[noticeTypes.size()];
        for (int i = 0; i < noticeTypes.size(); i++) {
            ConstantBean type = noticeTypes.get(i);
            if (type != null) {
                items[i] = type.getCfgText();
            }
        }
        LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, items, root);
        listDialog.setTitleVisible(false).show();
        listDialog.setOnItemSelectListener(new PublishNoticeCategorySelectListener(this, listDialog, items, noticeTypes));
    }

    /**
     * Same pattern as showNoticeTypeDialog, but for the two content-type choices. The selection
     * listener receives the parallel label array and the list.
     */
    private void showPublishTypeDialog(Context context, List<ConstantBean> contents) {
        if (isFinishing() || contents == null || contents.isEmpty()) {
            return;
        }
        String[] items = new String[contents.size()];
        for (int i = 0; i < contents.size(); i++) {
            ConstantBean type = contents.get(i);
            if (type != null) {
                items[i] = type.getCfgText();
            }
        }
        LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, items, root);
        listDialog.setTitleVisible(false).show();
        listDialog.setOnItemSelectListener(new PublishNoticeTypeSelectListener(this, listDialog, items, contents));
    }

    /**
     * 请求接口获取公告类型
     */
    private void loadNoticeTypes(boolean show) {
        // The key "type" = 156 tags this request. startLoad carries the params, loadData uses the
        // key to fetch the "notice_info_type" constants, and refreshView uses the same key to
        // handle the result.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 156);
        startLoad(params, show);
    }

    /**
     * 加载公告类型字典数据
     */
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        switch (type) {
            case 156:
                loadedData = ApiClient.getInstance(this).getConstants("notice_info_type");
                break;
            default:
                break;
        }
    }

    /**
     * Expects loadedData to carry a Boolean under "state" and, on success, a List<ConstantBean>
     * under "result". The map is cleared and nulled after use, so a stale result is never read
     * twice. After a failure, noticeTypes stays null and the next tap requests the list again.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        switch (type) {
            case 156:
                if (loadedData != null) {
                    Boolean success = (Boolean) loadedData.get("state");
                    if (success) {
                        noticeTypes = (List<ConstantBean>) loadedData.get("result");
                        showNoticeTypeDialog(this, noticeTypes);
                    } else {
                        showToast(R.string.acquire_fail);
                    }
                    loadedData.clear();
                    loadedData = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when the placeholder tile is tapped. It opens the media source dialog.
     */
    @Override
    public void onAddClick() {
        showMediaPicker(PublishNoticeActivity.this);
    }

    /**
     * Removes the item from the grid only. The file stays on disk because deleteFile is false.
     */
    @Override
    public void onDeleteClick(FileItem fileItem) {
        removeMedia(fileItem, false);
    }

    /**
     * The type comes from addMedia's caller: 0 after the camera result, and 1 from
     * resolveImagePath. Items with any other type do nothing when tapped.
     */
    @Override
    public void onItemClick(FileItem fileItem) {
        switch (fileItem.getType()) {
            case 0:
                StringUtils.viewImage(this, fileItem.getPath());
                break;
            case 1:
                StringUtils.playVideo(this, fileItem.getPath());
                break;
        }
    }

    /**
     * 构建提交数据
     */
    private PublishNoticeBean buildNoticeBean() {
        // Validates the form in a fixed order: title, text, category, receivers, then the receiver
        // count. The first failure shows a toast and returns null. The count check applies only
        // when the count text is numeric: "0" blocks publishing, while a non-numeric text skips
        // the check. sendTime uses server-adjusted time or the parsed publishTime, but createTime
        // is the raw device clock. fileIds is sent empty, and filepaths is filled in afterwards by
        // publish.
        PublishNoticeBean noticeBean = null;
        String title = titleInput.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast(getString(R.string.txt_illegal_report_upload_title_empty_error));
            return noticeBean;
        }
        String summary = summaryInput.getText().toString().trim();
        if (StringUtils.isEmpty(summary)) {
            showToast(getString(R.string.txt_notice_summary_empty_erro));
            return noticeBean;
        }
        if(StringUtils.isEmpty(noticeCategory)){
            showToast(getString(R.string.publish_notice_category_key_empty));
            return noticeBean;
        }
        if (StringUtils.isEmpty(receiverUsers)) {
            showToast(R.string.please_select_receiver);
            return noticeBean;
        }
        String receiverText = receiverCountText.getText().toString();
        if (StringUtils.isNumeric(receiverText)) {
            if (Integer.parseInt(receiverText) <= 0) {
                showToast(R.string.receiver_can_not_be_zero);
                return noticeBean;
            }
        }
        long publishTime = System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset();
        if (!StringUtils.isEmpty(this.publishTime)) {
            StringUtils.log(TAG, "the publish time ==== " + this.publishTime);
            publishTime = StringUtils.parseTime(this.publishTime, "yyyy-MM-dd HH:mm");
        }
        noticeBean = new PublishNoticeBean();
        UserSession.Credentials credentials = UserSession.getInstance(PublishNoticeActivity.this).getCredentials();
        noticeBean.setUserid(UserSession.getInstance(this).getUserId());
        noticeBean.setUsername(credentials.getUsername());
        noticeBean.setTitle(title);
        noticeBean.setFileIds("");
        noticeBean.setSendTime(publishTime);
        noticeBean.setCreateTime(System.currentTimeMillis());
        noticeBean.setInfType(noticeCategory);
        noticeBean.setInfoRU(receiverUsers);
        noticeBean.setContentType(contentType);
        if (contentType.equals("0")) {
            noticeBean.setSummary(summary);
        } else {
            noticeBean.setWebUrl(summary);
        }
        return noticeBean;
    }

    /**
     * Checks the network first, so an offline tap shows a toast without validating the form.
     */
    private void publish() {
        if (!StringUtils.isNetworkAvailable(PublishNoticeActivity.this)) {
            showToast(R.string.network_invalid);
            return;
        }
        PublishNoticeBean noticeBean = buildNoticeBean();
        if (noticeBean == null) {
            return;
        }
        // Joins the non-empty attachment paths with commas and drops the trailing comma. For
        // example, "a.jpg," and "b.mp4," become "a.jpg,b.mp4". With no attachments the builder
        // stays empty, lastIndexOf returns -1, and nothing is deleted.
        StringBuilder fileBuilder = new StringBuilder();
        for (FileItem item : mediaItems) {
            if (!StringUtils.isEmpty(item.getPath())) {
                fileBuilder.append(item.getPath()).append(",");
            }
        }
        if (fileBuilder.lastIndexOf(",") > 0) {
            fileBuilder.deleteCharAt(fileBuilder.length() - 1);
        }
        noticeBean.setFilepaths(fileBuilder.toString());
        // A stored record with the same path string and title and an upload state of 1 means that
        // submission is already running. In that case the method only reattaches the progress
        // dialog and creates no second record.
        boolean exist = ContentDbManager.getInstance(this).hasCollectRecord(fileBuilder.toString(), noticeBean.getTitle());
        if (exist && ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(fileBuilder.toString(), noticeBean.getTitle()) == 1) {
            StringUtils.log(TAG, "记录正在上传中，无需再创建新上传记录");
            uploadInBackground(noticeBean.getTitle(), fileBuilder.toString());
            return;
        }
        // 判定文件的大小，如果文件总大小超过50MB，若当前网络环境为wifi，则不提示，否则给予提示
        int fileTotalSize = StringUtils.getTotalFileSize(fileBuilder.toString());
        // Compares the total size with 50 MB only when not on Wi-Fi. The left button leads toward
        // Wi-Fi, and the right button's listener holds the builder and the bean so it can continue
        // the submission.
        if (!StringUtils.isWifi(PublishNoticeActivity.this) && fileTotalSize > MAX_RECEIVER_WARN_MB * 1024 * 1024) {
            confirmDialog = new ConfirmDialog(PublishNoticeActivity.this);
            confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content),
                    String.valueOf(MAX_RECEIVER_WARN_MB)));
            confirmDialog.setButtonCount(2);
            confirmDialog.setLeftButtonText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
            confirmDialog.setRightButtonText(getString(R.string.txt_illegal_report_upload_confirm_continue));
            confirmDialog.setLeftClickListener(new PublishNoticeOpenWifiListener(this));
            confirmDialog.setRightClickListener(new PublishNoticeSubmitListener(this, fileBuilder, noticeBean));
            confirmDialog.show();
        } else {
            // 直接提交任务
            submitReport(fileBuilder.toString(), noticeBean);
        }

    }

    /**
     * Shows the progress dialog with two buttons, run in background and cancel. The first listener
     * is keyed by the notice title and the second by the path string. Storing the dialog in
     * loadingDialog lets later progress callbacks reach it.
     */
    private void uploadInBackground(String title, String paths) {
        PublishNoticeUploadListener uploadListener = new PublishNoticeUploadListener(PublishNoticeActivity.this, title);
        PublishNoticeUploadFailListener failListener = new PublishNoticeUploadFailListener(PublishNoticeActivity.this, paths);
        loadingDialog = showLoadingDialog(getString(R.string.upload_publish_notice_ongoing),
                2, new String[] { getString(R.string.background_exec), getString(R.string.cancel) }, uploadListener,
                failListener);
    }

    /**
     * Needs at least two listeners, because indexes 0 and 1 are read directly. Any extra listeners
     * are ignored.
     */
    private ConfirmDialogBuilder showLoadingDialog(String msg, int type, String[] buttons, DialogListener... listeners) {
        return loadingDialog(msg, type, buttons, listeners[0], listeners[1]);
    }

    /**
     * Each call creates a new record with a random UUID, upload state 0, the current save time and
     * "longitude,latitude" from the session. The whole PublishNoticeBean is serialized to JSON as
     * attachData. The progress dialog is shown before the request is queued, so early progress
     * callbacks have a dialog to update. This activity is passed as the request callback, so
     * results come back through onResponse and onErrorResponse.
     */
    void submitReport(String fileBuilder, PublishNoticeBean noticeBean) {
        CollectReportBean collectReportBean = new CollectReportBean();
        collectReportBean.setUuid(UUID.randomUUID().toString());
        collectReportBean.setCollect_type(AppConstants.OperationType.PUBLISH_NOTICE.ordinal());
        collectReportBean.setUpload_report_state(0);
        collectReportBean.setSave_time(System.currentTimeMillis());
        collectReportBean.setFilepaths(fileBuilder);
        collectReportBean.setSubject(noticeBean.getTitle());
        UserSession userSession = UserSession.getInstance(this);
        String gps = userSession.getLongitude() + "," + userSession.getLatitude();
        collectReportBean.setGps_address(userSession.getAddress());
        collectReportBean.setGps("" + gps);
        collectReportBean.setContent(noticeBean.getSummary());
        collectReportBean.setUser(StringUtils.getCurrentUser(this));
        collectReportBean.setAttachData(new Gson().toJson(noticeBean, PublishNoticeBean.class));
        collectReportBean.setActionConstant(164);
        uploadInBackground(noticeBean.getTitle(), fileBuilder);
        BaseRequest reportRequest = ReportManager.getInstance(this).buildRequestWithCallback(collectReportBean, this);
        RequestDispatcher dispatcher = new RequestDispatcher(this);
        RequestThread thread = new RequestThread(this, dispatcher, reportRequest);
        LoadDataManager.getInstance(this).execute(thread);

    }

    /**
     * The options come from a string-array resource. The selection listener receives the dialog
     * and the context, and handles the chosen source.
     */
    public void showMediaPicker(Context context) {
        String[] items = getResources().getStringArray(R.array.publish_notice_select_media);
        LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog mediaDialog = new ListDialog(context, items, root);
        mediaDialog.setTitleVisible(false).show();
        mediaDialog.setOnItemSelectListener(new PublishNoticeImageSourceSelectListener(this, mediaDialog, context));
    }

    /**
     * 移除多媒体文件
     */
    void removeMedia(FileItem fileItem, boolean deleteFile) {
        if (fileItem != null && !StringUtils.isEmpty(fileItem.getPath())) {
            mediaItems.remove(fileItem);
            mediaAdapter.notifyDataSetChanged();
            StringUtils.resizeGridView(mediaGrid, 3);
            if (deleteFile) {
                File media = new File(fileItem.getPath());
                if (media.exists()) {
                    media.delete();
                }
                String thumbName = fileItem.getPath().substring(fileItem.getPath().lastIndexOf("/") + 1);
                File thumb = new File(StringUtils.getFilePath(StringUtils.FileType.THUMBNAIL, thumbName));
                if (thumb.exists()) {
                    thumb.delete();
                }
            }
        }
    }

    /**
     * 视频文件超过MAX_VIDEO_MB时给予提示，否则添加该文件
     */
    private void checkVideoSize(int type, String path) {
        if (StringUtils.isFileType(path, 1)) {
            if (new File(path).length() > MAX_VIDEO_MB * 1024 * 1024) {
                confirmDialog = new ConfirmDialog(PublishNoticeActivity.this);
                confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit),
                        String.valueOf(MAX_VIDEO_MB)));
                confirmDialog.setButtonCount(1);
                confirmDialog.setSingleButtonText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                confirmDialog.setSingleClickListener(new PublishNoticeDismissListener(this));
                confirmDialog.show();
            } else {
                addMedia(type, path);
            }
        } else {
            addMedia(type, path);
        }
    }

    /**
     * Keeps the placeholder as the last element. With two or more items, the new item goes just
     * before the last slot: [A, +] becomes [A, B, +]. With one item it goes to index 0, ahead of
     * the lone placeholder. An empty list only gets the placeholder back, and the new item is not
     * added.
     */
    private void addMedia(int type, String path) {
        FileItem newItem = new FileItem();
        newItem.setType(type);
        newItem.setPath(path);
        if (mediaItems.size() >= 2) {
            mediaItems.add(mediaItems.size() - 1, newItem);
        } else if (mediaItems.size() == 1) {
            mediaItems.add(0, newItem);
        } else {
            mediaItems.add(placeholderItem);
        }
        mediaAdapter.notifyDataSetChanged();
        StringUtils.resizeGridView(mediaGrid, 3);
        // 如果是视频文件，需要判断视频大小，如果大于MAX_VIDEO_MB，则不能添加
        if (StringUtils.isFileType(path, 1) && new File(path).length() > MAX_VIDEO_MB * 1024 * 1024) {
            confirmDialog = new ConfirmDialog(PublishNoticeActivity.this);
            confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit),
                    String.valueOf(MAX_VIDEO_MB)));
            confirmDialog.setButtonCount(1);
            confirmDialog.setSingleButtonText(getString(R.string.txt_illegal_report_upload_confirm_sure));
            confirmDialog.setSingleClickListener(new PublishNoticeConfirmListener(this, newItem));
            confirmDialog.show();
        }
    }

    /**
     * Only successful results are handled, so a cancelled picker leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    UserSession userSession = UserSession.getInstance(this);
                    String gps = userSession.getLongitude() + "," + userSession.getLatitude();
                    // Stamps the camera photo at photoPath with the session coordinates, the
                    // address, a fixed label and a scale of 40/1400, about 0.0286. Only a photo
                    // stamped successfully is added, with type 0.
                    if (StringUtils.addPhotoWatermark(PublishNoticeActivity.this, photoPath, "" + gps, userSession.getAddress(), "示例公司", (double) 40 / (double) 1400)) {
                        checkVideoSize(0, photoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case 3:
                    // getData() may return null, and resolveImagePath skips a null uri.
                    Uri chosenImageUri = data.getData();
                    resolveImagePath(chosenImageUri);
                    break;
                // 5 is the request code passed to ChoosePerson.startReceiverSelect in showReceiverPicker.
                case 5:
                    receiverUsers = data.getStringExtra("users");
                    StringUtils.log(TAG, "the receiverUser string = " + receiverUsers);
                    receiverNodesJson = data.getStringExtra("nodes_json");
                    StringUtils.log(TAG, "the receiver string === " + receiverNodesJson);
                    int receiverCount = data.getIntExtra("user_count", 0);
                    // A missing "user_count" extra shows 0, which buildNoticeBean then rejects.
                    receiverCountText.setText(String.valueOf(receiverCount));
                    break;
            }
        }
    }

    private void resolveImagePath(Uri uri) {
        String fileSrc = null;
        if (uri != null) {
            if (uri.toString().startsWith("content://")) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        fileSrc = cursor.getString(cursor.getColumnIndex("_data"));
                    }
                    cursor.close();
                }
            } else {
                fileSrc = uri.getPath();
            }
            if (!StringUtils.isEmpty(fileSrc)) {
                photoPath = fileSrc;
                File scr = new File(fileSrc);
                if (scr.exists()) {
                    checkVideoSize(1, photoPath);
                }
            }
        }
    }

    /**
     * Clears the field only when the dialog is still showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Always dismisses the progress dialog first. A missing error, response or payload falls back
     * to a generic failure toast. A payload whose "state" is true is ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onErrorResponse(BaseLogicException error, int sessionId, int handleType, String handlerName, int requestId) {
        dismissLoading();
        if (error == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }
        TimedResult timedResult = (TimedResult) error.getResponse();
        if (timedResult == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }
        Map<String, Object> errorInfo = (Map<String, Object>) timedResult.payload;
        if (errorInfo == null) {
            showToast(getString(R.string.publish_fail));
            return;
        }
        Boolean success = (Boolean) errorInfo.get("state");
        if (success) {
            return;
        }
        switch (handleType) {
            // For upload callbacks (handleType 2), each listed status code maps to its own
            // message, and code 7008 uses the server's ErrorResult text when one is present. Any
            // other status shows no toast.
            case 2: {
                int status = (Integer) errorInfo.get("status");
                if (status == 7020) {
                    showToast(R.string.publish_fail);
                } else if (status == 7008) {
                    ErrorResult errorResult = (ErrorResult) errorInfo.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.publish_fail);
                    }
                } else if (status == 7005) {
                    showToast(R.string.file_modified);
                } else if (status == 7014) {
                    showToast(R.string.network_invalid);
                } else if (status == 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            }
            default: {
                // For other request types, the server's ErrorResult message is shown when present,
                // and otherwise a generic failure toast.
                Object result = errorInfo.get("result");
                if (result != null) {
                    ErrorResult errorResult = (ErrorResult) errorInfo.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.publish_fail);
                    }
                } else {
                    showToast(R.string.publish_fail);
                }
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object result, int sessionId, int handleType, String handleName, int requestId) {
        // Assumes every successful result is a Map and hands it on unchanged.
        Map<String, Object> resultObject = (Map<String, Object>) result;
        handlePublishResponse(resultObject, sessionId, handleType, handleName, requestId);
    }

    /**
     * Missing or false "state" values are ignored. handleType 2 carries upload progress: status
     * 7002 forwards the "progress" percentage and 7001 sets it to 100. Any other type is the final
     * answer. The dialog closes, and a nonzero record id in "result" shows success, returns
     * RESULT_OK with "state" = true and finishes. A missing or zero id leaves the form open with
     * no toast.
     */
    public void handlePublishResponse(Map<String, Object> result, int sessionId, int handleType, String handleName, int requestId) {
        if (result == null || result.get("state") == null) {
            return;
        }
        Boolean success = (Boolean) result.get("state");
        if (!success.booleanValue()) {
            return;
        }
        switch (handleType) {
            case 2:
                int status = (Integer) result.get("status");
                // 7002表示附件上传，数据返回百分比
                if (status == 7002) {
                    updateProgress(((Integer) result.get("progress")).intValue());
                } else if (status == 7001) {
                    updateProgress(100);
                }
                break;
            default:
                dismissLoading();
                Object id = result.get("result");
                if (id != null) {
                    int recordId = (Integer) id;
                    StringUtils.log(TAG, "the publish record id = " + recordId);
                    if (recordId != 0) {
                        showToast(R.string.publish_success);
                        Intent data = new Intent();
                        data.putExtra("state", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Does nothing once the dialog has been dismissed or was never shown.
     */
    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
        }
    }

}
