/*
 * Collects a text remark and a grid of photos and videos for the clue whose id arrives in the "id"
 * extra, then submits them as one collected report. The grid (tag 17) starts with a placeholder
 * item; tapping it opens a media source chooser, and picked or captured files come back through
 * onActivityResult and are inserted at the front of the grid. Submitting builds an
 * UploadClueFeedback and wraps it in a CollectReportBean. If the content database shows an upload
 * already running for the same paths, it only reshows the progress dialog; otherwise it dispatches
 * a request on a RequestThread. onResponse and onErrorResponse drive the progress dialog and
 * toasts, and a successful result sets RESULT_OK and finishes.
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
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.UploadClueFeedback;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.logic.request2.BaseRequest;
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
import java.util.List;
import java.util.Map;

/**
 * 线索反馈页面
 * 
 */
public class ClueFeedBackActivity extends BaseActivity implements Response.ErrorListener,
        CollectInnerView.OnItemActionListener<Object> {

    /**
     * Path value of the placeholder grid item that opens the media chooser instead of a file;
     * onItemViewConvert and onChildClick compare each item's path against it.
     */
    private static final String  ADD_THUMB_TAG  = "add_thumb_flag";
    /**
     * Request codes matched in onActivityResult to decide how the returned media becomes a grid
     * item.
     */
    private static final int     REQUEST_TAKE_PHOTO = 100;
    private static final int     REQUEST_TAKE_VIDEO = 101;
    private static final int     REQUEST_PICK_IMAGE = 102;
    private static final int     REQUEST_PICK_VIDEO = 103;
    private EditText contentEdit;
    private Button commitButton;
    private CollectInnerView collectView2;
    /**
     * Submission guard created in onCreate: submit dispatches only when sendOnce returns false,
     * and both response callbacks call reset so a later tap can submit again.
     */
    RequestGuard             collectView;
    /**
     * Read by the REQUEST_TAKE_PHOTO branch as the captured file's path, so it is expected to hold
     * the capture target when the result arrives; the album branch overwrites it with the path of
     * its copy.
     */
    String                   photoPath;
    /**
     * Clue id from the "id" extra, 0 when absent; written into the feedback in buildFeedback.
     */
    private  int clueId;
    @Override
    public void onResponse(Object response, int requestType, int status_code, String tag,
            int list_total) {

        // Every response is cast to a Map, so a response of any other type throws
        // ClassCastException here.
        handleSubmitResult((Map<String, Object>) response, requestType, status_code, tag, list_total);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_dispose_detail);
        clueId = getIntent().getIntExtra("id", 0);
        initView();
        collectView = new RequestGuard(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.dispose_feedback);
        collectView2 = (CollectInnerView) findViewById(R.id.capture_record);
        findViewById(R.id.dispose_reslut_layout).setVisibility(View.GONE);
        findViewById(R.id.clue_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_type).setVisibility(View.GONE);
        findViewById(R.id.clue_sub_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_sub_type).setVisibility(View.GONE);
        findViewById(R.id.clue_child_type_layout).setVisibility(View.GONE);
        findViewById(R.id.divide_clue_child_type).setVisibility(View.GONE);
        TextView desc = (TextView) findViewById(R.id.tv_clue_dispose_result_content);
        desc.setText(R.string.dispose_feedback);
        contentEdit = (EditText) findViewById(R.id.et_clue_dispose_reslut_content);
        contentEdit.setHint(R.string.dispose_feedback_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        collectView2.setAddVisible(false);
        collectView2.setListener(this);
        // Tag 17 is the value onItemViewConvert and onChildClick require before they act.
        collectView2.setCollectTag(17);
        collectView2.setHeadText(getString(R.string.clue_feedback_media_record));
        collectView2.setGridShow(true);
        FileItem item = new FileItem();
        item.setPath(ADD_THUMB_TAG);
        item.setType(0);
        // The placeholder goes in first; addMediaItem later inserts each file ahead of it, so it
        // stays last, which buildCollectReport relies on when it skips the final item.
        collectView2.addFirstItem(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewConvert(int tag, ViewHolder holder, Object object) {
        if (holder == null || object == null) {
            return;
        }
        if (tag != 17) {
            return;
        }

        RelativeLayout itemContainer = (RelativeLayout) holder.findView(R.id.item);
        // Both the cell and its delete icon get listeners carrying the grid tag and the bound
        // item.
        itemContainer.setOnClickListener(new ClueFeedBackClickListener(this, tag, object));

        ImageView thumbView = (ImageView) holder.findView(R.id.thumb);
        ImageView deleteView = (ImageView) holder.findView(R.id.delete);
        ImageView thumbPlayView = (ImageView) holder.findView(R.id.thumb_play);
        deleteView.setOnClickListener(new ClueFeedBackViewClickListener(this, tag, object));
        FileItem mediaItem = (FileItem) object;
        String path = mediaItem.getPath();

        if (StringUtils.isEmpty(path)) {
            return;
        }

        // The placeholder shows the add drawable and hides the delete and play overlays; real
        // files show delete and load their thumbnail.
        if (path.equals(ADD_THUMB_TAG)) {
            deleteView.setVisibility(View.GONE);
            GlideHelper.with(this).load(R.drawable.temp_add).into(thumbView);
            thumbPlayView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            File file = new File(path);
            // A missing file loads no thumbnail, but the delete and play overlays are still set.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                GlideHelper.with(this).load(uri).into(thumbView);
            }

            // Type 1 is treated as video here and in onChildClick, type 0 as image.
            boolean isVideo = StringUtils.isFileType(path, 1);

            thumbPlayView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChildClick(int tag, int childId, Object object) {
        // Both the item and the delete branches act only for the tag-17 grid.
        if (tag != 17) {
            return;
        }

        if (childId == R.id.item) {
            if (object == null) {
                return;
            }

            FileItem mediaItem = (FileItem) object;

            String path = mediaItem.getPath();

            if (StringUtils.isEmpty(path)) {
                return;
            }

            if (path.equals(ADD_THUMB_TAG)) {
                List<Object> list = collectView2.getItems();

                // 先判断集合中多媒体数量，大于限制提示超出限制，不能再添加
                if (list.size() > 5) {
                    showToast(R.string.clue_dispose_media_record_over_limit);
                } else {
                    showMediaChooser(this);
                }
            } else { // 点击成员，播放视频或查看图片
                File file = new File(path);
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                    return;
                }

                // A path that is neither video nor image type does nothing when tapped.
                if (StringUtils.isFileType(path, 1)) {
                    StringUtils.openVideo(this, path);
                } else if (StringUtils.isFileType(path, 0)) {
                    StringUtils.openImage(this, path);
                }
            }
        } else if (childId == R.id.delete) {
            // If removeItem throws UnsupportedOperationException, the trace is printed and the
            // grid is left as it was.
            try {
                collectView2.removeItem(object);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick2(int tag, Object object) {
    }

    /**
     * 显示多媒体来源选择对话框
     */
    public void showMediaChooser(Context context) {

        // Entries come from a string array; the layout found on the decor view by R.id.viewid is
        // handed to the dialog with them.
        String[] items = getResources().getStringArray(R.array.array_clue_dispose_select_media);
        LinearLayout contentView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(),
                R.id.viewid);
        ListDialog dialog = new ListDialog(context, items, contentView);
        // The dialog cannot be dismissed by back or an outside tap, so it closes only through its
        // item selection listener.
        dialog.setCancelable(false).show();

        dialog.setItemSelectListener(new ClueFeedBackPhotoSourceListener(this, dialog, context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled capture or pick adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // A photo is added only if processPhoto succeeds; otherwise a failure toast
                    // shows and the grid is unchanged.
                    if (processPhoto(photoPath)) {
                        addMediaItem(0, photoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                    break;
                case REQUEST_TAKE_VIDEO:
                    String path = FileUtils.getPathFromUri(this, data.getData());
                    addMediaItem(1, path);
                    break;
                case REQUEST_PICK_IMAGE:
                    String fromAlbum = FileUtils.getPathFromUri(this, data.getData());
                    // Album images are copied to a new file named "clue_dispose_", the current
                    // millis and the source extension, and that copy is processed and added. A
                    // non-image pick, or one with no extension, adds nothing.
                    if (StringUtils.isFileType(fromAlbum, 0)) {
                        String extension = FileUtils.getFileExtension(fromAlbum);
                        if (!StringUtils.isEmpty(extension)) {
                            photoPath = StringUtils.createFilePath(StringUtils.FileType.IMAGE,
                                    "clue_dispose_" + System.currentTimeMillis() + extension);
                            File fromFile = new File(fromAlbum);
                            StringUtils.copyFile(fromFile, photoPath);
                            if (processPhoto(photoPath)) {
                                addMediaItem(0, photoPath);
                            } else {
                                showToast(R.string.photo_process_fail);
                            }
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    }
                    break;
                case REQUEST_PICK_VIDEO:
                    String videoPath = FileUtils.getPathFromUri(this, data.getData());
                    // A picked file that is not video type is dropped without a message.
                    if (StringUtils.isFileType(videoPath, 1)) {
                        addMediaItem(1, videoPath);
                    }
                    break;
            }
        }
    }

    private void addMediaItem(int fileType, String path) {
        // Only videos are size-checked; photos are added without a limit.
        if (fileType == 1) {
            long fileSize = new File(path).length();
            // 视频不能超过 100MB
            if (fileSize > 104857600L) {
                videoLimitDialog = new ConfirmDialog(this);
                videoLimitDialog.setMessage(String.format(
                        getString(R.string.txt_illegal_report_upload_confirm_content_video_limit),
                        String.valueOf(100)));
                videoLimitDialog.setButtonCount(1);
                videoLimitDialog.setConfirmText(
                        getString(R.string.txt_illegal_report_upload_confirm_sure));
                videoLimitDialog.setCallback(
                        new ClueFeedBackCancelListener(this));
                videoLimitDialog.show();
                return;
            }
        }

        FileItem mediaItem = new FileItem();
        mediaItem.setType(fileType);
        mediaItem.setPath(path);
        try {
            // Inserts at the front, ahead of the placeholder; an UnsupportedOperationException is
            // printed and the item is skipped.
            collectView2.addFirstItem(mediaItem);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still open.
     */
    ConfirmDialog videoLimitDialog;

    private boolean processPhoto(String photoPath) {
        // Reads the user id and coordinates from UserSession. The location passed to processImage
        // is "latitude,longitude"; for example, latitude 30.5 and longitude 114.3 give
        // "30.5,114.3". The boolean result decides whether callers add the photo.
        String userName = UserSession.getInstance(this).getUserId();
        float longitude = UserSession.getInstance(this).getLongitude();
        float latitude = UserSession.getInstance(this).getLatitude();
        return StringUtils.processImage(this, photoPath, new StringBuffer().append(latitude)
                .append(",").append(longitude).toString(), userName, "示例科技",
                0.02857142857142857);
    }

    /**
     * 跳转到线索反馈页面
     * @param context
     * @param siteId
     * @param requestCode
     */
    public static void start(Context context, int siteId, int requestCode) {
        Intent intent = new Intent(context, ClueFeedBackActivity.class);
        intent.putExtra("id", siteId);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null after a toast when the trimmed text is empty or longer than 200 characters (201
     * characters are rejected, 200 pass); buildCollectReport then returns null and submit stops.
     */
    private UploadClueFeedback buildFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast(getString(R.string.txt_clue_feedback_empty_error));
            return null;
        } else {
            if (content.length() > 200) {
                showToast(getString(R.string.txt_clue_feedback_limit_error));
                return null;
            }
            UploadClueFeedback feedback = new UploadClueFeedback();
            feedback.setClue_id(clueId);
            feedback.setRemark(content);
            return feedback;
        }
    }

    /**
     * Joins the paths of every item but the last with commas and stores the same string in the
     * feedback's attach paths and the bean's filepaths. For example, grid [b.mp4, a.jpg,
     * placeholder] gives "b.mp4,a.jpg".
     */
    private CollectReportBean buildCollectReport(UploadClueFeedback feedback) {
        if (feedback == null) {
            return null;
        }

        StringBuilder mediaPaths = new StringBuilder();
        List<Object> objs = collectView2.getItems();
        if (objs != null && !objs.isEmpty()) {
            // 最后一项为添加按钮，不参与上传
            for (int i = 0; i < objs.size() - 1; i++) {
                FileItem item = (FileItem)objs.get(i);
                if (item != null) {
                    String itemPath = item.getPath();
                    if (!StringUtils.isEmpty(itemPath)) {
                        mediaPaths.append(itemPath).append(",");
                    }
                }
            }
        }

        // Drops the trailing comma only when at least one path was appended.
        if (mediaPaths.length() > 0) {
            mediaPaths = mediaPaths.deleteCharAt(mediaPaths.length() - 1);
        }

        Gson mapper = new Gson();
        feedback.setAttachFilePaths(mediaPaths.toString().trim());

        CollectReportBean collectReportBean = new CollectReportBean();
        collectReportBean.setCollect_type(AppConstants.OperationType.CLUE_FEEDBACK.ordinal());
        // A new report starts in upload state 0; submit compares stored states against 1 to detect
        // an upload already running.
        collectReportBean.setUpload_report_state(0);
        collectReportBean.setSave_time(System.currentTimeMillis());
        collectReportBean.setFilepaths(mediaPaths.toString().trim());
        collectReportBean.setUser(StringUtils.getCurrentUser(this));
        // Adding the int id to the String remark concatenates them, so clue 12 with remark "done"
        // gives subject "12done".
        collectReportBean.setSubject(feedback.getClue_id() + feedback.getRemark());
        // The whole feedback object, including the attach paths set above, is serialized as the
        // report's attach data.
        collectReportBean.setAttachData(mapper.toJson(feedback, UploadClueFeedback.class));
        collectReportBean.setActionConstant(300);

        return collectReportBean;
    }

    private void submit() {
        // Checks the network before validation, so offline taps show only the network toast.
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        UploadClueFeedback feedbackBean = buildFeedback();

        CollectReportBean collectReport = buildCollectReport(feedbackBean);

        // A null report means buildFeedback already showed its toast, so nothing more happens.
        if (collectReport != null) {
            // The joined path string is the lookup key; an existing record in upload state 1 only
            // gets the progress dialog again, and no new request is built.
            if (ContentDbManager.getInstance(this).hasCollectFilePath(
                    collectReport.getFilepaths())) {
                int uploadReportState = ContentDbManager.getInstance(this).getUploadStateByPath(
                        collectReport.getFilepaths());
                if (uploadReportState == 1) {
                    StringUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                    showSubmitDialog(collectReport.getFilepaths());
                    return;
                }
            }

            // The dialog is created before the request is dispatched, so progress callbacks have a
            // dialog to update.
            if (!collectView.sendOnce()) {
                showSubmitDialog(collectReport.getFilepaths());
                // This activity is the callback, so results arrive in onResponse and
                // onErrorResponse.
                BaseRequest request = ReportManager.getInstance((Context) this).buildRequestWithCallback(
                        collectReport, this);

                RequestDispatcher dispatcher = new RequestDispatcher(this);
                RequestThread thread = new RequestThread(this, dispatcher, request);
                LoadDataManager.getInstance(this).execute(thread);
            }
        }
    }

    /**
     * Progress dialog for the current submission; set to null once dismissed, which turns
     * updateProgress into a no-op.
     */
    ConfirmDialogBuilder loadingDialog;

    private void showSubmitDialog(String filepaths) {
        // Both listeners receive the joined paths; the first backs the background_exec button and
        // the second the cancel button.
        DialogListener confirmDialogListener = new ClueFeedBackUploadSuccessListener(this, filepaths);
        DialogListener cancelDialogListener = new ClueFeedBackUploadFailListener(this, filepaths);
        loadingDialog = createLoadingDialog(getString(R.string.submiting_module),
                2, new String[] {
                        getString(R.string.background_exec), getString(R.string.cancel)
                }, confirmDialogListener,
                cancelDialogListener);
    }

    private ConfirmDialogBuilder createLoadingDialog(String message, int buttonCount,
                                                     String[] btnText, DialogListener... listeners) {
        // Takes the first listener as confirm and the second as cancel, so at least two must be
        // passed or the array access throws.
        return loadingDialog(message, buttonCount, btnText, listeners[0], listeners[1]);
    }

    private void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and cleared; a built but hidden one stays referenced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.onProgress(progress);
        }
    }

    public void handleSubmitResult(Map<String, Object> data, int requestType, int status_code, String tag,
            int list_total) {
        // The guard is reset on every response, including progress updates, before the state
        // check.
        collectView.reset();
        // A missing or false "state" ends handling with no message.
        if (data == null || data.get("state") == null || !(Boolean) data.get("state")) {
            return;
        }

        switch (requestType) {
            // Request type 2 reports upload progress: status 7002 carries a "progress" value, 7001
            // forces 100, and other statuses change nothing.
            case 2:
                int status = (Integer) data.get("status");
                if (status == 7002) {
                    int progress = (Integer) data.get("progress");
                    updateProgress(progress);
                } else if (status == 7001) {
                    updateProgress(100);
                }
                break;
            case 3:
                break;
            default:
                // Any type other than 2 or 3 ends the dialog; success also needs a non-null
                // "result", and only then does the activity set RESULT_OK and finish.
                dismissLoadingDialog();
                if ((data.get("result") != null)) {
                    showToast(R.string.commit_success);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(BaseLogicException error, int requestType, int status_code, String tag,
            int list_total) {
        // The dialog and guard are released first, so every error path leaves the screen ready for
        // another submit.
        dismissLoadingDialog();
        collectView.reset();
        // A null error, null response, null payload or missing "state" each falls back to the
        // generic upload failure toast.
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        TimedResult tr = error.getResponse();
        if (tr == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        Map<String, Object> data = (Map<String, Object>) tr.payload;
        if (data == null || data.get("state") == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        // Messages are shown only for a false state; a true state in an error payload shows
        // nothing.
        if (!(Boolean) data.get("state")) {
            switch (requestType) {
                case 2:
                    int status = (Integer) data.get("status");
                    // Each listed status maps to one toast, with 7008 preferring the server's
                    // ErrorResult message; any other status shows nothing.
                    if (status == 7020) {
                        showToast(R.string.commit_upload_fail);
                    } else if (status == 7008) {
                        ErrorResult result = (ErrorResult) data.get("result");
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
                    break;
                case 3:
                    break;
                default:
                    // For other request types the server's ErrorResult message is shown when one
                    // is present.
                    if ((data.get("result") != null)) {
                        ErrorResult result = (ErrorResult) data.get("result");
                        if (result != null) {
                            showToast(result.getMsg());
                        } else {
                            showToast(R.string.commit_upload_fail);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the grid items and dismisses the video size dialog if one was created.
        releaseResources();
        if (videoLimitDialog != null) {
            videoLimitDialog.dismiss();
        }
    }

    /**
     * 资源释放
     */
    private void releaseResources() {
        collectView2.clearItems();
    }
}
