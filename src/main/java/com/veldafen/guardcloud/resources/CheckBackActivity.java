/*
 * Runs a background check on one person: on creation it reads card number, name and photo path
 * from the launching intent, then either reuses a record already uploading for that path and
 * subject or saves a new report and queues its request. Both branches open a progress dialog whose
 * two buttons get save and error callbacks for the same path. Results return through onResponse
 * and onErrorResponse with a type: type 2 carries file upload progress or file errors, other types
 * carry the check result or its failure. A successful result fills the check rows and stores the
 * card photo id, which finishWithResult hands back to the caller.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

import java.util.Map;

/**
 * 描述： 背景核查
 */
public class CheckBackActivity extends BaseActivity implements
        Response.ErrorListener {
    /**
     * Container for the result rows; handleResponse makes it visible once a non-null check result
     * arrives.
     */
    private LinearLayout backgroundCheckLayout;
    private TextView sameOneText;
    private TextView criminalRecordText;
    private TextView escapedConvictText;

    private TextView pairResultText;
    private TextView pairSimilarityText;

    /**
     * Card photo id from the last check result; while empty, finishWithResult returns no result
     * data.
     */
    private String fileId;

    /**
     * Stores the three values under the keys onCreate reads back; the context must be an Activity
     * for the cast, and requestCode is what the caller sees in its result callback.
     */
    public static void startForResult(Context context, String cardNo, String name,
                              String filepath, int requestCode) {
        Intent intent = new Intent(context, CheckBackActivity.class);
        intent.putExtra("card", cardNo);
        intent.putExtra("name", name);
        intent.putExtra("filePath", filepath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_screen);
        // Views are bound before the upload starts, so the response handlers find the text fields
        // assigned.
        initView();
        uploadCheckRecord(getIntent().getStringExtra("card"), getIntent()
                .getStringExtra("name"), getIntent().getStringExtra("filePath"));
    }

    @Override
    protected void initView() {
        super.initView();
        backgroundCheckLayout = (LinearLayout) findViewById(R.id.background_check_layout);
        sameOneText = (TextView) backgroundCheckLayout
                .findViewById(R.id.is_same_one);
        criminalRecordText = (TextView) backgroundCheckLayout
                .findViewById(R.id.has_criminal_record);
        escapedConvictText = (TextView) backgroundCheckLayout
                .findViewById(R.id.is_escaped_convict);

        pairResultText = (TextView) backgroundCheckLayout
                .findViewById(R.id.pair_result);
        pairSimilarityText = (TextView) backgroundCheckLayout
                .findViewById(R.id.pair_similarity);

    }

    /**
     * The subject key is name followed by card, e.g. name "N" and card "42" give "N42"; the same
     * key is used for the lookup and for a new record, so both must be built the same way.
     */
    private void uploadCheckRecord(final String cardNo, final String name,
                                   final String filepath) {
        // 以 filepath 和 name+cardNo 判断是否已有正在上传的相同记录
        if (ContentDbManager.getInstance(this).hasCollectRecord(filepath,
                name + cardNo)
                && ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(
                filepath, name + cardNo) == 1) {
            // This branch creates no record and submits no request; only the dialog is shown.
            StringUtils.logInfo("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            showUploadDialog(filepath);
        } else {
            // Name, card and path also travel as JSON in the report's attached data, next to the
            // flat report fields.
            CheckBackBean checkbackBean = new CheckBackBean();
            checkbackBean.setName(name);
            checkbackBean.setCard(cardNo);
            CollectReportBean reportBean = new CollectReportBean();
            // The enum ordinal is what gets stored, so reordering that enum would change this
            // value.
            reportBean.setCollect_type(AppConstants.OperationType.CHECK_BACKGROUND
                    .ordinal());
            // Starts at 0, not the 1 that the check above treats as already uploading.
            reportBean.setUpload_report_state(0);
            reportBean.setSave_time(System.currentTimeMillis());
            reportBean.setUser(StringUtils.getCurrentUser(this));
            reportBean.setFilepaths(filepath);
            checkbackBean.setFilePath(filepath);
            reportBean.setSubject(name + cardNo);
            reportBean.setAttachData(new Gson().toJson(checkbackBean,
                    CheckBackBean.class));
            // The same action value that both response handlers compare against to recognise this
            // request's result.
            reportBean
                    .setActionConstant(226);
            // The dialog is created before the request is queued, so loadingDialog is already set
            // when progress callbacks arrive.
            showUploadDialog(filepath);
            // This activity is passed as the callback, so results arrive in onResponse and
            // onErrorResponse.
            final BaseRequest request = ReportManager.getInstance((Context) this)
                    .buildRequestWithCallback(reportBean, this);
            RequestDispatcher dispatcher = new RequestDispatcher(this);
            RequestThread requestThread = new RequestThread(this, dispatcher,
                    request);
            // The request is handed to LoadDataManager to run; onCreate does not wait for it.
            LoadDataManager.getInstance(this).execute(requestThread);
        }
    }

    /**
     * Current progress dialog; replaced on each showUploadDialog call and cleared by
     * dismissDialog, so its users check for null.
     */
    ConfirmDialogBuilder loadingDialog;

    /**
     * Both callbacks get the file path, so their button actions refer to this record.
     */
    private void showUploadDialog(final String filepath) {
        CheckBackSaveCallback second = new CheckBackSaveCallback(this, filepath);
        CheckBackErrorCallback firth = new CheckBackErrorCallback(this,
                filepath);
        // Two buttons, labelled run-in-background then cancel, with the save and error callbacks
        // passed in that order.
        loadingDialog = createLoadingDialog(
                getString(R.string.upload_personnel_face_photo),
                2,
                new String[]{
                        getString(R.string.background_exec),
                        getString(R.string.cancel)},
                second, firth);
    }

    /**
     * Forwards only the first two listeners; callers must pass at least two or the indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private ConfirmDialogBuilder createLoadingDialog(String message,
                                                     int button, String[] rightLabels, DialogListener... listeners) {
        return loadingDialog(message, button, rightLabels, listeners[0],
                listeners[1]);
    }

    @Override
    public void onClick(View v) {
        // Only the back text view is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.back_text: {
                finishWithResult();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so a completed check still returns its file id.
        finishWithResult();
    }

    /**
     * With a file id, finishes with RESULT_OK and the id under "fileId"; otherwise finishes
     * without setting a result here.
     */
    private void finishWithResult() {
        if (!StringUtils.isEmpty(fileId)) {
            Intent intent = new Intent();
            intent.putExtra("fileId", fileId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Closes the dialog first, then picks a message: a generic failure when the exception, its
     * response, the map or the state flag is missing; when state is true nothing is shown.
     */
    @Override
    public void onErrorResponse(BaseLogicException de, int type, int code,
                                String message, int flag) {
        dismissDialog();
        if (de == null) {
            showToast(getString(R.string.commit_upload_fail));
        } else {
            TimedResult response = de.getResponse();
            if (response == null) {
                showToast(getString(R.string.commit_upload_fail));
            } else {
                // The payload must be a map, or this cast throws ClassCastException.
                Map<String, Object> responseMap = (Map<String, Object>) response.payload;
                if (responseMap == null || responseMap.get("state") == null) {
                    showToast(getString(R.string.commit_upload_fail));
                } else if (!(Boolean) responseMap.get("state")) {
                    switch (type) {
                        // Type 2 is the file upload; the status picks the message, and statuses
                        // not listed show nothing.
                        case 2:
                            // 文件上传失败
                            int status = (Integer) responseMap.get("status");
                            if (status == 7020) {
                                // 上传失败
                                showToast(R.string.check_background_fail);
                            } else if (status == 7008) {
                                // For this status a server ErrorResult message is preferred,
                                // falling back to the generic check failure.
                                ErrorResult errorResult = (ErrorResult) responseMap
                                        .get("result");
                                if (errorResult != null) {
                                    showToast(errorResult.getMsg());
                                } else {
                                    showToast(R.string.check_background_fail);
                                }
                            } else if (status == 7005) {
                                // 文件被修改
                                showToast(R.string.file_modified);
                            } else if (status == 7014) {
                                showToast(R.string.network_invalid);
                            } else if (status == 7007) {
                                // 文件上传时不存在
                                showToast(R.string.filepath_unexist);
                            }
                            break;
                        default:
                            // Other types show the ErrorResult message if present, else the
                            // generic failure only when the action is 226; with no action key no
                            // message appears.
                            if (responseMap.get("action") != null) {
                                int action = (Integer) responseMap.get("action");
                                ErrorResult errorResult = (ErrorResult) responseMap
                                        .get("result");
                                if (errorResult != null) {
                                    showToast(errorResult.getMsg());
                                } else if (action == 226) {
                                    showToast(R.string.check_background_fail);
                                }
                            }
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void onResponse(Object response, int type, int code, String message,
                           int flag) {
        // The response object is cast to a map unchecked; handleResponse accepts null but not
        // another type.
        handleResponse((Map<String, Object>) response, type, code, message, flag);
    }

    /**
     * Acts only when state is true. Type 2 updates progress, e.g. status 7002 with progress 40
     * passes 40 to the dialog and status 7001 passes 100. Any other type closes the dialog and,
     * for action 226, shows the check result.
     */
    public void handleResponse(Map<String, Object> responseMap, int type,
                               int code, String message, int flag) {
        if (responseMap != null && responseMap.get("state") != null
                && (Boolean) responseMap.get("state")) {
            switch (type) {
                case 2:
                    int status = (Integer) responseMap.get("status");
                    if (status == 7002) {
                        // 文件上传中
                        int progress = (Integer)responseMap.get("progress");
                        updateProgress(progress);
                    } else if (status == 7001) {
                        // 文件上传成功
                        updateProgress(100);
                    }
                    break;
                default:
                    dismissDialog();
                    // A result must be present before action is read; action 226 marks the
                    // background-check result.
                    if (responseMap.get("result") != null) {
                        int action = (Integer) responseMap.get("action");
                        if (action == 226) {
                            CollectionPersons datas = (CollectionPersons) responseMap
                                    .get("result");
                            if (datas == null) {
                                showToast(R.string.check_background_fail);
                            } else {
                                backgroundCheckLayout.setVisibility(View.VISIBLE);
                                // The three status rows are filled only when all three values are
                                // present; each shows "是" for 1 and "否" for any other value.
                                if (datas.getIdCheckStatus() != null
                                        && datas.getWfStatus() != null
                                        && datas.getZtStatus() != null) {
                                    sameOneText.setText(datas.getIdCheckStatus() == 1 ? "是"
                                            : "否");
                                    criminalRecordText
                                            .setText(datas.getWfStatus() == 1 ? "是"
                                                    : "否");
                                    escapedConvictText.setText(datas
                                            .getZtStatus() == 1 ? "是"
                                            : "否");
                                    // Pair result uses the opposite rule: 0 shows "是", anything
                                    // else "否".
                                    if (datas.getPairresult() != null) {
                                        pairResultText
                                                .setText(datas.getPairresult() == 0 ? "是"
                                                        : "否");
                                    }
                                    if (!StringUtils.isEmpty(datas.getPairsimilarity())) {
                                        pairSimilarityText.setText(datas
                                                .getPairsimilarity());
                                    }
                                }
                                // The card photo id is kept even when the status fields were
                                // incomplete, so back still returns it.
                                this.fileId = datas.getCardPhoto();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Ignored when no dialog exists, e.g. a progress event arriving after dismissDialog.
     */
    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.onProgress(progress);
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a created but hidden dialog stays
     * referenced.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
