/*
 * Screen for recording how a clue was handled, where the clue is identified by the launching
 * intent's id. The user picks a result type, chooses a main, sub and optional child category from
 * a server-supplied tree when the clue is valid, types a remark and attaches photos or videos.
 * Tapping the main-category row fetches the tree through RequestManager (action 156), caches it in
 * categoryList, and the sub and child dialogs then walk that cache by the stored codes. Submitting
 * validates the form into an UploadDisposeClueBean, wraps it with attachment paths into a
 * CollectReportBean and hands it to ReportManager on a RequestThread, gated by a RequestGuard.
 * Progress and the outcome arrive through onResponse and onErrorResponse, which drive a loading
 * dialog and close the screen with RESULT_OK on success.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UploadDisposeClueBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.report.net.callback.NetResponse;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.FileUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题：线索处置 */
public class ClueDisposeDetailActivity extends BaseActivity implements
        NetResponse.Listener, CollectInnerView.OnItemActionListener<Object> {

    /**
     * Request codes that onActivityResult branches on to tell which capture or pick flow returned;
     * they only need to differ from each other.
     */
    private final static int REQUEST_TAKE_PHOTO = 100;
    private final static int REQUEST_TAKE_VIDEO = 101;
    private final static int REQUEST_PICK_PHOTO = 102;
    private final static int REQUEST_PICK_VIDEO = 103;

    /**
     * Path of the photo being processed; a camera result expects it to already hold the file the
     * camera wrote, and a gallery pick overwrites it with a fresh copy path.
     */
    String tempImagePath;
    /**
     * Single-button notice for oversized videos, kept as a field so onDestroy can dismiss it.
     */
    ConfirmDialog reportDialog;
    /**
     * Upload progress dialog; set to null once dismissed, so later progress updates are dropped.
     */
    ConfirmDialogBuilder loadingDialog;

    /**
     * Sentinel path that marks the grid's add tile instead of a real file; rendering and click
     * handling compare paths against it.
     */
    private static final String ADD_THUMB_FLAG_KEY = "add_thumb_flag";
    
    /**
     * Read from the launching intent's "id" extra (0 when absent) and sent as the disposal's clue
     * id.
     */
    private int clueId;

    private CollectInnerView mediaView;
    private LinearLayout clueCheckLayout, disposeResultLayout;
    TextView disposeResultText;

    LinearLayout clueTypeLayout;
    TextView clueTypeText;
    View divideClueType;

    LinearLayout clueSubTypeLayout;
    TextView clueSubTypeText;
    View divideClueSubType;

    LinearLayout clueChildTypeLayout;
    TextView clueChildTypeText;
    View divideClueChildType;

    private EditText resultEditText;

    private Button commitButton;

    /**
     * Chosen disposal result code, one of the three values offered in onClick. The default is the
     * valid case, the only one for which buildDisposeBean makes categories mandatory.
     */
    String dealType = "check_valid_deal";
    /**
     * When true, buildDisposeBean also demands a child category code for a valid disposal.
     */
    boolean requiresChildCategory = false;

    /**
     * Category tree from the last successful load; the sub and child dialogs search it by code,
     * and their taps do nothing while it is null.
     */
    List<CLueReportCategoryWrapper> categoryList = null;
    /**
     * Key and display value of the current choice at each of the three category levels. The
     * dialogs look up children by the codes, and onClick checks both code and name before opening
     * a lower level.
     */
    String mainCategoryCode;
    String subCategoryCode;
    String childCategoryCode;
    String mainCategoryName;
    String subCategoryName;
    String childCategoryName;
    
    String pendingPath;
    RequestGuard uploadController;//用于上报请求的发送频率管控

    /**
     * Casts the network result to a map and forwards it to handleResponse, which resets the
     * request guard on every call.
     */
    @Override
    public void onResponse(Object response, int actionConstant,
                           int actionObject, String filePath, int serverId) {
        final Map<String, Object> resultMap = (Map<String, Object>) response;
        handleResponse(resultMap, actionConstant, actionObject, filePath,
                serverId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_dispose_detail);
        clueId = getIntent().getIntExtra("id", 0);
        initView();
        // The guard is created after initView and must exist before any submit, since
        // submitDispose and both response callbacks use it.
        uploadController=new RequestGuard(this);
    }

    /**
     * Finds the form views, routes row and button taps to onClick, and sets up the media grid with
     * collect tag 17, which onItemViewConvert and onChildClick switch on.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.clue_check_dispose);
        mediaView = (CollectInnerView) findViewById(R.id.capture_record);
        clueCheckLayout = (LinearLayout) findViewById(R.id.clue_check_dispose_layout);
        disposeResultLayout = (LinearLayout) findViewById(R.id.dispose_reslut_layout);
        disposeResultText = (TextView) findViewById(R.id.dispose_reslut_text);

        clueTypeLayout = (LinearLayout) findViewById(R.id.clue_type_layout);
        clueTypeText = (TextView) findViewById(R.id.clue_type_text);
        divideClueType = findViewById(R.id.divide_clue_type);

        clueSubTypeLayout = (LinearLayout) findViewById(R.id.clue_sub_type_layout);
        clueSubTypeText = (TextView) findViewById(R.id.clue_sub_type_text);
        divideClueSubType = findViewById(R.id.divide_clue_sub_type);

        clueChildTypeLayout = (LinearLayout) findViewById(R.id.clue_child_type_layout);
        clueChildTypeText = (TextView) findViewById(R.id.clue_child_type_text);
        divideClueChildType = findViewById(R.id.divide_clue_child_type);

        resultEditText = (EditText) findViewById(R.id.et_clue_dispose_reslut_content);
        commitButton = (Button) findViewById(R.id.btn_commit);

        disposeResultLayout.setOnClickListener(this);
        clueTypeLayout.setOnClickListener(this);
        clueSubTypeLayout.setOnClickListener(this);
        clueChildTypeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The grid's own add button is hidden; instead a FileItem whose path is the sentinel key
        // serves as the add tile.
        mediaView.setAddVisible(false);
        mediaView.setListener(this);
        mediaView.setCollectTag(17);
        mediaView.setHeadText(getString(R.string.clue_feedback_media_record));
        mediaView.setGridShow(true);
        FileItem addItem = new FileItem();
        addItem.setPath(ADD_THUMB_FLAG_KEY);
        addItem.setType(0);
        mediaView.addFirstItem(addItem);
    }

    /**
     * Dispatches taps. The result row offers three fixed choices, the main-category row fetches
     * categories from the server, and the lower-level rows open only after the levels above them
     * are chosen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dispose_reslut_layout: {
                // Each option pairs a deal-type code with a localized label; the list goes to
                // showDisposeResultDialog, which derives the labels from it.
                final List<ConstantBean> list = new ArrayList<ConstantBean>();
                ConstantBean item = new ConstantBean();
                item.setCfgValue("check_valid_deal");
                item.setCfgText(getString(R.string.clue_dispose_result_effective));
                ConstantBean item2 = new ConstantBean();
                item2.setCfgValue("check_invalid_deal");
                item2.setCfgText(getString(R.string.clue_dispose_result_invalid));
                ConstantBean item3 = new ConstantBean();
                item3.setCfgValue("check_unhandle_deal");
                item3.setCfgText(getString(R.string.clue_dispose_result_cannot_dispose));
                list.add(item);
                list.add(item2);
                list.add(item3);
                showDisposeResultDialog(this, list);
            }
            return;
            case R.id.clue_type_layout:
                // Always refetches the tree with a loading dialog; the main-category dialog opens
                // only from afterCrazyWork once the reply parses.
                loadCategories(true);
                break;
            case R.id.clue_sub_type_layout:
                if (StringUtils.isEmpty(mainCategoryName) || StringUtils.isEmpty(mainCategoryCode)) {
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                // If no tree has loaded yet, the tap is silently ignored.
                if (categoryList != null)
                    showSubCategoryDialog(this, categoryList);
                break;
            case R.id.clue_child_type_layout:
                if (StringUtils.isEmpty(mainCategoryName) || StringUtils.isEmpty(mainCategoryCode)) {
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                if (StringUtils.isEmpty(subCategoryName) || StringUtils.isEmpty(subCategoryCode)) {
                    showToast(getString(R.string.please_select_sub_category));
                    return;
                }
                if (categoryList != null)
                    showChildCategoryDialog(this, categoryList);
                break;
            case R.id.btn_commit:
                submitDispose();
                break;

            default:
                break;
        }
    }

    /**
     * Binds one grid cell for tag 17. Both the cell and its delete icon get click listeners
     * carrying the cell's data, and the thumbnail shows either the add drawable or the file
     * itself.
     */
    @Override
    public void onItemViewConvert(final int collectTag, ViewHolder holder,
                                         Object data) {
        if (holder == null || data == null) {
            return;
        }
        switch (collectTag) {
            case 17:
                RelativeLayout item = (RelativeLayout) holder.findView(R.id.item);
                item.setOnClickListener(new ClueDisposeArgClickListener(this, collectTag, data));

                ImageView thumb = (ImageView) holder.findView(R.id.thumb);
                ImageView delete = (ImageView) holder.findView(R.id.delete);
                ImageView thumbPlay = (ImageView) holder.findView(R.id.thumb_play);

                delete.setOnClickListener(new ClueDisposeArgClickListenerAlt(this, collectTag, data));

                FileItem fileItem = (FileItem) data;
                String path = fileItem.getPath();
                if (!StringUtils.isEmpty(path)) {
                    // The add tile has no delete icon or play overlay and shows a fixed drawable.
                    if (path.equals(ADD_THUMB_FLAG_KEY)) {
                        delete.setVisibility(View.GONE);
                        GlideHelper.with(this).load(Integer.valueOf(R.drawable.temp_add)).into(thumb);
                        thumbPlay.setVisibility(View.GONE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        File file = new File(path);
                        // A missing file leaves the thumbnail unloaded, but the delete icon still
                        // shows so the entry can be removed.
                        if (file.exists()) {
                            GlideHelper.with(this).load(Uri.fromFile(file)).into(thumb);
                        }
                        // The play overlay marks videos, tested with file type 1; elsewhere in
                        // this class type 0 is used for images.
                        thumbPlay.setVisibility(StringUtils.isFileType(path, 1) ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Handles taps on a cell or on its delete icon. Here clickPosition carries a view id
     * (R.id.item or R.id.delete) rather than a list index.
     */
    @Override
    public void onChildClick(int collectTag, int clickPosition,
                             Object clickData) {
        switch (collectTag) {
            case 17:
                if (clickPosition == R.id.item) {
                    if (clickData != null) {
                        String path = ((FileItem) clickData).getPath();
                        if (!StringUtils.isEmpty(path)) {
                            if (path.equals(ADD_THUMB_FLAG_KEY)) {
                                List<FileItem> fileList = mediaView.getItems();
                                // The count includes the add tile. With four media plus the tile
                                // the size is 5 and the picker opens; with five media plus the
                                // tile it is 6 and the picker is refused.
                                if (fileList.size() > 5) {
                                    showToast(R.string.clue_dispose_media_record_over_limit);
                                    return;
                                }
                                showMediaPicker(this);
                            } else {
                                // Existing media open in a viewer chosen by type; a file deleted
                                // since it was added only triggers a toast.
                                File file = new File(path);
                                if (!file.exists()) {
                                    showToast(R.string.file_unexit);
                                    return;
                                }
                                if (StringUtils.isFileType(path, 1)) {
                                    StringUtils.openVideo(this, path);
                                } else if (StringUtils.isFileType(path, 0)) {
                                    StringUtils.openImage(this, path);
                                }
                            }
                        }
                    }
                } else if (clickPosition == R.id.delete) {
                    // Unsupported-operation errors from removal are caught and logged so the tap
                    // does not crash.
                    try {
                        mediaView.removeItem(clickData);
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick2(int clickPosition, Object data) {
    }

    /**
     * Shows a non-cancelable list of media sources from a string array; ClueDisposePhotoListener
     * receives the dialog and context to handle the choice.
     */
    public void showMediaPicker(Context context) {
        String[] dialogs = getResources().getStringArray(R.array.array_clue_dispose_select_media);
        LinearLayout viewParent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, dialogs, viewParent);
        listDialog.cancelable(false).show();
        listDialog.setItemSelectListener(new ClueDisposePhotoListener(this, listDialog, context));
    }

    /**
     * Ignores cancelled or failed results; each successful path ends in addMedia with type 0 for
     * images or 1 for videos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;
        // Camera photos are stamped in place at tempImagePath; a failed stamp discards the photo
        // with a toast.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            boolean completed = addLocationWatermark(tempImagePath);
            if (completed) {
                addMedia(0, tempImagePath);
            } else {
                showToast(R.string.photo_process_fail);
            }
        } else if (requestCode == REQUEST_TAKE_VIDEO) {
            // Recorded video is resolved from the returned URI to a file path and added without a
            // type check.
            Uri uri = data.getData();
            String filePath = FileUtils.getFilePathFromUri(this, uri);
            addMedia(1, filePath);
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            Uri uri = data.getData();
            String oriPath = FileUtils.getFilePathFromUri(this, uri);
            // Picks that are not images are dropped silently.
            if (StringUtils.isFileType(oriPath, 0)) {
                String extension = FileUtils
                        .getFileExtension(oriPath);
                if (!StringUtils.isEmpty(extension)) {
                    // The picked image is copied to a new file named from the current time plus
                    // its extension, and the watermark is applied to that copy rather than to the
                    // picked file.
                    tempImagePath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, "clue_dispose_" + System.currentTimeMillis() + extension);
                    StringUtils.copyFile(new File(oriPath), tempImagePath);
                    boolean completed = addLocationWatermark(tempImagePath);
                    if (completed) {
                        addMedia(0, tempImagePath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                } else {
                    // Without an extension no target name can be built, so the pick fails with a
                    // toast.
                    showToast(R.string.photo_process_fail);
                }
            }
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            Uri uri = data.getData();
            String filePath = FileUtils.getFilePathFromUri(this, uri);
            // Only files recognized as video are added; others are ignored without a message.
            if (StringUtils.isFileType(filePath, 1)) {
                addMedia(1, filePath);
            }
        }
    }

    /**
     * Adds one media entry. Videos over 100 MiB (104,857,600 bytes) are rejected with a
     * single-button notice whose text is filled with "100"; images have no size limit here.
     */
    private void addMedia(int type, String path) {
        if (type == 1) {
            File file = new File(path);
            if (file.length() > 100 * 1024 * 1024) {
                reportDialog = new ConfirmDialog(this);
                reportDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit), String.valueOf(100)));
                reportDialog.setButtonCount(1);
                reportDialog.setConfirmText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                reportDialog.setCallback(new ClueDisposeCallback(this));
                reportDialog.show();
                return;
            }
        }

        // Type 0 marks an image and 1 a video, matching the isFileType checks used for previews
        // and playback.
        FileItem item = new FileItem();
        item.setType(type);
        item.setPath(path);
        try {
            mediaView.addFirstItem(item);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the image at path with the user name and the stored position as latitude then
     * longitude; for example, 30.5 and 120.25 give "30.5,120.25". Returns whether StringUtils
     * reported success.
     */
    private boolean addLocationWatermark(String path) {
        String name=UserSession.getInstance(this).getUserName();
        float logtide = UserSession.getInstance(this).getLongitude();
        float latitude = UserSession.getInstance(this).getLatitude();
        StringBuffer buffer = new StringBuffer();
        buffer.append(latitude).append(",").append(logtide);
        return StringUtils.addWatermark(this, path, buffer.toString(), name, "示例科技", 0.02857142857142857);
    }


    /**
     * Launches this screen with the clue id under extra "id", the key onCreate reads. The context
     * must be an Activity because it is cast to start for a result.
     */
    public static void startForResult(Context context,int id,int requesetCode){
        Intent intent=new Intent(context,ClueDisposeDetailActivity.class);
        intent.putExtra("id",id);
        ((Activity)context).startActivityForResult(intent,requesetCode);
    }

    /**
     * Validates the form and returns the upload bean, or returns null after a toast naming the
     * first failed check.
     */
    private UploadDisposeClueBean buildDisposeBean() {
        UploadDisposeClueBean bean = null;
        // Category checks apply only to a valid disposal; invalid and cannot-dispose results may
        // be sent without categories.
        if (dealType.equals("check_valid_deal")) {
            if (StringUtils.isEmpty(mainCategoryCode)) {
                showToast(getString(R.string.txt_illegal_main_category_empty));
                return null;
            }
            if (StringUtils.isEmpty(subCategoryCode)) {
                showToast(getString(R.string.txt_illegal_sub_category_empty));
                return null;
            }
            if (requiresChildCategory && StringUtils.isEmpty(childCategoryCode)) {
                showToast(getString(R.string.txt_illegal_child_category_empty));
                return null;
            }
        }
        // The remark is trimmed first, so whitespace-only input counts as empty. After trimming it
        // must be 1 to 100 characters, so 101 characters is rejected.
        String remark = resultEditText.getText().toString().trim();
        if (StringUtils.isEmpty(remark)) {
            showToast(getString(R.string.txt_clue_dispose_result_empty_error));
        } else if (remark.length() > 100) {
            showToast(getString(R.string.txt_clue_dispose_result_limit_error));
        } else {
            bean = new UploadDisposeClueBean();
            bean.setClue_id(clueId);
            bean.setDeal_type(dealType);
            // Category codes are set only when chosen, so a non-valid disposal still carries any
            // categories picked before the result was switched.
            if (!StringUtils.isEmpty(mainCategoryCode))
                bean.setClue_big_type(mainCategoryCode);
            if (!StringUtils.isEmpty(subCategoryCode))
                bean.setClue_small_type(subCategoryCode);
            if (!StringUtils.isEmpty(childCategoryCode))
                bean.setClue_mini_type(childCategoryCode);
            bean.setRemark(remark);
        }
        return bean;
    }
    /**
     * Wraps the validated bean into a local report record; a null bean (failed validation) yields
     * null.
     */
    private CollectReportBean buildCollectReport(UploadDisposeClueBean bean){
        if(bean==null)
            return null;
        StringBuilder builder = new StringBuilder();
        List<FileItem> list = mediaView.getItems();
        if (list != null && !list.isEmpty()) {
            // The loop stops one short of the end, so the list's final entry is never collected.
            // Every other non-empty path is joined with commas, so a.jpg and b.mp4 give
            // "a.jpg,b.mp4" once the trailing comma is cut.
            for (int i = 0; i < list.size() - 1; i++) {
                FileItem item = list.get(i);
                if (item != null) {
                    String path = item.getPath();
                    if (!StringUtils.isEmpty(path)) {
                        builder.append(path).append(",");
                    }
                }
            }
        }
        if (builder.length() > 0)
            builder = builder.deleteCharAt(builder.length() - 1);
        Gson mapper = new Gson();
        // The same comma-joined paths fill both the bean's attachment field and the report's file
        // paths; submitDispose uses the latter to look up existing upload records.
        bean.setAttachFilePaths(builder.toString().trim());
        CollectReportBean report = new CollectReportBean();
        // The report is marked new (upload state 0), tagged as a clue disposal and given action
        // constant 298, the value afterCrazyWork checks for this upload. Its subject concatenates
        // clue id and remark, so 42 and "ok" give "42ok".
        report.setCollect_type(AppConstants.OperationType.DISPOSE_CLUE.ordinal());
        report.setUpload_report_state(0);
        report.setSave_time(System.currentTimeMillis());
        report.setFilepaths(builder.toString().trim());
        report.setUser(StringUtils.getCurrentUser(this));
        report.setSubject(bean.getClue_id()+bean.getRemark());
        // The bean is serialized with Gson as the record's attached data.
        report.setAttachData(mapper.toJson(bean, UploadDisposeClueBean.class));
        report.setActionConstant(298);
        return report;
    }
    /**
     * Requires a network connection, then builds the report. A null report means validation
     * already showed its toast, so nothing is sent.
     */
    private void submitDispose() {
        boolean isNetConnected = StringUtils.isNetworkAvailable(this);
        if (!isNetConnected) {
            showToast(R.string.network_invalid);
            return;
        }
        UploadDisposeClueBean bean=buildDisposeBean();
        CollectReportBean report=buildCollectReport(bean);
        if (report != null) {
            ContentDbManager dbmanager = ContentDbManager.getInstance(this);
            // If a local record with the same file paths exists with upload state 1, only the
            // progress dialog is reopened and no new request is sent.
            if(dbmanager.hasCollectFilePath(report.getFilepaths())&&dbmanager.getUploadStateByPath(report.getFilepaths())==1){
                //检查该文件是否已经存在上报记录，并且正在上传中，则不往本地上报库中插入该上报记录，以避免不必要的资源消耗
                StringUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                showSubmitProgress(report.getFilepaths());
            }else if(!uploadController.sendOnce()){//达到请求防护机制的控制要求时才接受该上报请求
                showSubmitProgress(report.getFilepaths());
                // The report becomes a request whose callback is this activity, and it is executed
                // as a RequestThread through LoadDataManager.
                BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(report,this);
                RequestDispatcher dispatcher = new RequestDispatcher(this);
                RequestThread thread = new RequestThread(this, dispatcher, request);
                LoadDataManager.getInstance(this).execute(thread);
            }
        }
    }
    /**
     * Shows a loading dialog with progress style 2 and two buttons, continue in background and
     * cancel; both callbacks receive the file paths that identify this upload.
     */
    private void showSubmitProgress(String filepaths) {
        DialogListener doNext = new ClueDisposeUploadCallback(this, filepaths);
        DialogListener cancel = new ClueDisposeCancelCallback(this, filepaths);
        loadingDialog =showLoadingDialog(getString(R.string.submiting_module), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, doNext, cancel);
    }

    /**
     * Uses the first two callbacks, in order, as the two buttons' actions; passing fewer than two
     * throws an index error.
     */
    private ConfirmDialogBuilder showLoadingDialog(String msg, int progressStyle, String[] buttonTexts, DialogListener... callbacks) {
        return loadingDialog(msg, progressStyle, buttonTexts, callbacks[0], callbacks[1]);
    }

    /**
     * Clears the field after dismissing, so later calls and progress updates are no-ops.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void updateLoadingProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.onProgress(progress);
        }
    }
    /**
     * Processes upload callbacks. A false or missing state is ignored, action 2 carries upload
     * progress, action 3 is ignored, and any other action ends the submission.
     */
    public void handleResponse(Map<String, Object> resultMap, int actionConstant, int actionObject, String filePath, int serverId) {

        uploadController.reset();//上报请求结束后及时释放发送锁

        if (resultMap == null || resultMap.get("state") == null || !(Boolean) resultMap.get("state")) {
            return;
        }
        switch (actionConstant) {
            case 2: {
                // Status 7002 carries a percentage under "progress" and status 7001 sets the bar
                // to 100. Either way execution falls through into case 3's break, so the dialog
                // stays open.
                int status = (Integer) resultMap.get("status");
                if (status == 7002) {
                    int progress = (Integer) resultMap.get("progress");
                    updateLoadingProgress(progress);
                } else if (status == 7001) {
                    updateLoadingProgress(100);
                }
            }
            case 3:
                break;
            default: {
                // For other actions the dialog is closed; a non-null "result" counts as success
                // and returns RESULT_OK to the caller before finishing.
                dismissLoadingDialog();
                if (resultMap.get("result") != null) {
                    showToast(R.string.commit_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
     * Closes the dialog and resets the guard, then picks a toast from the error payload. A missing
     * exception, response, map or state falls back to a generic failure message.
     */
    @Override
    public void onErrorResponse(BaseLogicException lastLogicException, int actionConstant,
                                int actionObject, String filePath, int serverId) {
        dismissLoadingDialog();
        uploadController.reset();//在上报请求结束后即时释放发送锁。
        if (lastLogicException == null) {//传入的异常参数不合法，无法进行后续操作
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        TimedResult timedResult = lastLogicException.getResponse();
        if (timedResult == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        final Map<String, Object> resultMap = (Map<String, Object>) timedResult.payload;
        if (resultMap == null || resultMap.get("state") == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        // A true state inside an error payload shows no message.
        if (!(Boolean) resultMap.get("state")) {
            switch (actionConstant) {
                case 2: {
                    int status = (Integer) resultMap.get("status");
                    // For action 2, each listed status maps to its own message, with 7008
                    // preferring the server's message; other statuses show nothing.
                    if (status == 7020) {
                        showToast(R.string.commit_upload_fail);
                    } else if (status == 7008) {
                        ErrorResult result = (ErrorResult) resultMap.get("result");
                        if (result != null) {
                            showToast(result.getMsg());
                        } else {
                            showToast(R.string.commit_upload_fail);
                        }
                    } else if (status == 7005) {
                        showToast(R.string.file_modified);
                    } else if (status == 7014) {
                        showToast(R.string.network_invalid);
                    } else if (status == 7007) {
                        showToast(R.string.filepath_unexist);
                    }
                }
                break;
                case 3:
                    break;
                default:
                    // For other actions the server's ErrorResult message is shown when present.
                    if (resultMap.get("result") != null) {
                        ErrorResult result = (ErrorResult) resultMap.get("result");
                        if (result != null) {
                            showToast(result.getMsg());
                        } else {
                            showToast(R.string.commit_upload_fail);
                        }
                    }
            }
        }
    }

    /**
     * Requests the category tree with action id 156, making this activity the manager's listener.
     * The loading dialog shows only when isShowLoading is true, and the reply arrives in
     * afterCrazyWork.
     */
    private void loadCategories(boolean isShowLoading) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        String url = manager.appendMapParams(ApiClient.clueTypesUrl, (Map) null);
        StringJsonRequest.StringJsonRequestFactory factory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this)
                .setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing))
                .setLoadingMode(isShowLoading ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .setActionId(156)
                .setCallback(manager)
                .setEnabled(true);
        RequestManager.getInstance(this).enqueue(factory.build());
    }

    /**
     * Handles string replies only while the screen is not finishing: action 156 is the category
     * tree and 298 the disposal upload.
     */
    @Override
    public void afterCrazyWork(String json, int socket, String exception, int actionId, boolean success) {
        super.afterCrazyWork(json, socket, exception, actionId, success);
        if (!isFinishing()) {
            if (actionId == 156) {
                if (!success) {
                    // A failure shows the server's message when one can be extracted from the
                    // reply, otherwise a generic one.
                    String errorMessage = ApiClient.getInstance(this).getErrorMessage(json);
                    showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail) : errorMessage);
                } else {
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // Only a true "success" with a parsable "data" list replaces the
                            // cache, opens the main-category dialog and reveals the sub-category
                            // row. JSON errors are logged and leave the previous cache in place.
                            boolean result = object.getBoolean("success");
                            if (result) {
                                Gson mapper = new Gson();
                                // The list's generic type comes from CategoryListTypeToken so that
                                // Gson builds CLueReportCategoryWrapper elements.
                                Type type = new CategoryListTypeToken(this).getType();
                                List<CLueReportCategoryWrapper> list = (List<CLueReportCategoryWrapper>) mapper.fromJson(object.getString("data"), type);
                                if (list != null) {
                                    categoryList = list;
                                    showMainCategoryDialog(this, list);
                                    clueSubTypeLayout.setVisibility(View.VISIBLE);
                                    divideClueSubType.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (actionId == 298) {
                if (!success) {
                    String errorMessage = ApiClient.getInstance(this).getErrorMessage(json);
                    showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.commit_upload_fail) : errorMessage);
                } else {
                    if(!StringUtils.isEmpty(json)){
                        try {
                            JSONObject object = new JSONObject(json);
                            // A successful upload reply here closes the screen without setting a
                            // result code or showing a toast.
                            boolean state=object.getBoolean("success");
                            if(state){
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the labels in list order so a dialog index matches a list index; null entries leave
     * null labels.
     */
    private void showDisposeResultDialog(Context context, final List<ConstantBean> list) {
        if (list == null || list.isEmpty())
            return;
        String[] results = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                results[i] = list.get(i).getCfgText();
        }
        if (results.length == 0)
            return;
        final LinearLayout viewParent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, results, viewParent);
        listDialog.cancelable(false).show();
        listDialog.setItemSelectListener(new ClueDisposeDetailSelectListener(this, listDialog, results, list));
    }

    /**
     * Shows each top-level value as a label, index-aligned with the list. The dialog has no parent
     * view, and its dismissal goes to ClueDisposeDismissListener.
     */
    private void showMainCategoryDialog(Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null || list.isEmpty())
            return;
        String[] results = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CLueReportCategoryWrapper wrapper = list.get(i);
            if (wrapper != null) {
                results[i] = wrapper.getValue();
            }
        }
        ListDialog listDialog = new ListDialog(context, results, null);
        listDialog.cancelable(false).show();
        listDialog.setItemSelectListener(new ClueReportCategorySelectListener(this, listDialog, results, list,context));
        listDialog.setOnDismissListener(new ClueDisposeDismissListener(this));
    }

    /**
     * Finds the main category whose key equals mainCategoryCode and lists its children, passing
     * both the children and the full tree to the listener. No match or no children shows nothing.
     */
    final void showSubCategoryDialog(Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null || list.isEmpty())
            return;
        CLueReportCategoryWrapper wrapper = null;
        if (!StringUtils.isEmpty(mainCategoryCode)) {
            for (CLueReportCategoryWrapper item : list)
                if (item != null && item.getKey().equals(mainCategoryCode)) {
                    wrapper = item;
                    break;
                }
        }
        if (wrapper == null)
            return;
        List<CLueReportCategoryWrapper> children = wrapper.getChildren();
        if (children == null || children.isEmpty())
            return;
        String[] results = new String[children.size()];
        for (int i = 0; i < children.size(); i++) {
            CLueReportCategoryWrapper item = children.get(i);
            if (item != null) {
                results[i] = item.getValue();
            }
        }
        ListDialog listDialog = new ListDialog(context, results, null);
        listDialog.cancelable(false).show();
        listDialog.setItemSelectListener(new ClueDisposeCategoryListener(this, listDialog, results, children, context, list));
    }

    /**
     * Walks two levels, first by main code and then by sub code, and lists the third level; a
     * missing level or unmatched code shows nothing.
     */
    final void showChildCategoryDialog(Context context, final List<CLueReportCategoryWrapper> list) {
        if (list == null || list.isEmpty())
            return;
        CLueReportCategoryWrapper wrapper = null;
        if (!StringUtils.isEmpty(mainCategoryCode)) {
            for (CLueReportCategoryWrapper item : list)
                if (item != null && item.getKey().equals(mainCategoryCode)) {
                    wrapper = item;
                    break;
                }
        }
        if (wrapper == null)
            return;
        List<CLueReportCategoryWrapper> children = wrapper.getChildren();
        if (children == null || children.isEmpty())
            return;
        wrapper = null;
        if (!StringUtils.isEmpty(subCategoryCode)) {
            for (CLueReportCategoryWrapper item : children)
                if (item != null && item.getKey().equals(subCategoryCode)) {
                    wrapper = item;
                    break;
                }
        }
        if (wrapper == null)
            return;
        List<CLueReportCategoryWrapper> children2 = wrapper.getChildren();
        String[] results = new String[children2.size()];
        for (int i = 0; i < children2.size(); i++) {
            CLueReportCategoryWrapper item = children2.get(i);
            if (item != null) {
                results[i] = item.getValue();
            }
        }

        ListDialog listDialog = new ListDialog(context, results, null);
        listDialog.cancelable(false).show();
        listDialog.setItemSelectListener(new ClueDisposeSubCategoryListener(this, listDialog, results, children2));
    }

    /**
     * Clears the grid items and dismisses any oversized-video notice so it does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaView();
        if (reportDialog != null) {
            reportDialog.dismiss();
        }

    }

    /**
     * Empties the media grid, including the add tile.
     */
    private void releaseMediaView() {
        mediaView.clearItems();
    }
}
