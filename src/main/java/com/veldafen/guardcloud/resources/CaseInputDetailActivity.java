/*
 * Shows the detail of one case submission in one of two modes picked by the launching intent: from
 * a locally saved collect report passed as JSON, or by fetching a case from the server by id.
 * loadDetail chooses the mode. The cached path decodes the report and its attachData into a
 * CaseInputBean, while the server path sends request code 252, whose reply is parsed in
 * afterCrazyWork; both paths end in showCaseInput. In cached mode the delete and upload buttons
 * act on the collectReport field: delete asks for confirmation through a dialog, and upload opens
 * a progress dialog kept in progressDialog and queues a report request whose progress and outcome
 * are handled by onResponse and onErrorResponse. The static starters set the intent extras that
 * loadDetail reads.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CaseInputBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.GridThumbsDetailAdapter;
import com.veldafen.ui.LocalFileAdapter;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is handed to ReportManager as the callback of the upload request built in
 * submitCollectReport, and to RequestManager as listener for the detail request.
 */
public class CaseInputDetailActivity extends BaseActivity  implements Response.ErrorListener{

    private TextView topicText;
    private TextView descriptionText;
    private LinearLayout attachInfoLayout;
    private TextView uploaderText;
    private TextView uploaderCodeText;
    private TextView uploadOrgText;
    private TextView uploadTimeText;
    /**
     * Holds local file paths in cached mode and server file models otherwise, laid out in three
     * columns in both cases.
     */
    private GridView gridView;//关联附件
    /**
     * Holds the delete and upload buttons; hidden at start and made visible only for cached
     * records.
     */
    private LinearLayout bottomLayout;
    private Button deleteButton;
    private Button uploadButton;

    /**
     * Set only in cached mode by loadDetail; it stays null when the case is loaded by id, and the
     * delete and upload handlers pass it on unchanged.
     */
    private CollectReportBean collectReport;
    /**
     * Current upload progress dialog, replaced on each showUploadDialog call and set to null when
     * dismissed while showing.
     */
    ConfirmDialogBuilder progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.case_input_detail_screen);

        // initView must run before loadDetail because in cached mode showCaseInput runs at once
        // and writes to the views looked up there.
        initView();
        loadDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.case_detail));

        topicText = (TextView) findViewById(R.id.tv_topic);
        descriptionText = (TextView)findViewById(R.id.tv_descript);

        attachInfoLayout = (LinearLayout) findViewById(R.id.attach_info);
        uploaderText = (TextView) findViewById(R.id.uploader);
        uploaderCodeText = (TextView) findViewById(R.id.uploader_code);
        uploadOrgText = (TextView) findViewById(R.id.upload_org);
        uploadTimeText = (TextView) findViewById(R.id.upload_time);
        gridView = (GridView) findViewById(R.id.gridview);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Kept hidden until showCaseInput knows the record is a cached one, so server-loaded cases
        // never show these buttons.
        bottomLayout.setVisibility(View.GONE);

        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);

        // The activity is the click listener; onClick dispatches by view id and passes any other
        // id to the base class.
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    /**
     * Picks the source from the fromCache extra. An empty JSON string, a null bean or empty
     * attachData leaves the screen blank with no message; a caseId of 0, which is also the default
     * when the extra is absent, sends no request.
     */
    private void loadDetail(){
        if (getIntent().getBooleanExtra("fromCache", false)){
            String collectBeanStr = getIntent().getStringExtra("collectBean");
            if (!StringUtils.isEmpty(collectBeanStr)){
                collectReport = new Gson().fromJson(collectBeanStr, CollectReportBean.class);
                if (collectReport != null){
                    String attachData = collectReport.getAttachData();
                    if (!StringUtils.isEmpty(attachData)){
                        CaseInputBean input = new Gson().fromJson(attachData, CaseInputBean.class);
                        showCaseInput(input);
                    }
                }
            }
        } else {
            int id = getIntent().getIntExtra("caseId",0);
            if (id != 0){
                requestCaseDetail(id, true);
            }
        }
    }
    /**
     * Reads fromCache again instead of taking it as a parameter, so the same bean is rendered
     * differently per launch mode; a null detail changes nothing.
     */
    private void showCaseInput(CaseInputBean detail){
        boolean fromCache = getIntent().getBooleanExtra("fromCache", false);
        if (detail != null){
            topicText.setText(detail.getTitle());
            descriptionText.setText(detail.getDescription());
            if (fromCache){
                bottomLayout.setVisibility(View.VISIBLE);
                attachInfoLayout.setVisibility(View.GONE);

                String filePaths = detail.getFilePaths();
                if (!StringUtils.isEmpty(filePaths)){
                    // A value starting with tempPath_ is treated as having no files to show, and
                    // the grid is hidden while still taking its space, since INVISIBLE is used
                    // rather than GONE.
                    if (filePaths.startsWith("tempPath_")){
                        gridView.setVisibility(View.INVISIBLE);
                    } else {
                        // Comma-separated paths: for example "a.jpg,b.jpg" yields two entries
                        // shown through LocalFileAdapter in a three-column grid.
                        List<String> filepaths = StringUtils.split(filePaths, ",");
                        if (filepaths.isEmpty()){
                            gridView.setVisibility(View.INVISIBLE);
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                            LocalFileAdapter gvda = new LocalFileAdapter(this, filepaths, R.layout.layout_illegal_report_detail_gridview_item);
                            gridView.setAdapter(gvda);
                            StringUtils.setGridLayout(gridView, 3);
                        }
                    }
                } else {
                    gridView.setVisibility(View.INVISIBLE);
                }
            } else {
                attachInfoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                // Builds, for example, name(phone) when a telephone is present, or only the name
                // otherwise; the result fills upload_name_format.
                StringBuffer nameFormat = new StringBuffer();
                nameFormat.append(detail.getUserRealName());
                if (!StringUtils.isEmpty(detail.getUserTelephone())){
                    nameFormat.append("(").append(detail.getUserTelephone()).append(")");
                }
                uploaderText.setText(getString(R.string.upload_name_format,nameFormat.toString()));
                // Falls back to the temp_not_jinhao text when the police code is empty.
                uploaderCodeText.setText(getString(R.string.upload_police_code_format,StringUtils.isEmpty(detail.getUserPoliceCode())? getString(R.string.temp_not_jinhao):detail.getUserPoliceCode()));
                uploadOrgText.setText(getString(R.string.upload_org_format, detail.getOrgText()));
                uploadTimeText.setText(getString(R.string.upload_time_format, StringUtils.formatTime(detail.getCreatedTime())));

                if (detail.getFile_model_list() == null || detail.getFile_model_list().isEmpty()) {
                    gridView.setVisibility(View.INVISIBLE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    GridThumbsDetailAdapter gvda = new GridThumbsDetailAdapter(this, detail.getFile_model_list(), R.layout.layout_illegal_report_detail_gridview_item);
                    gridView.setAdapter(gvda);
                    // Server attachments use the three-column layout with an extra argument of 15,
                    // which the cached branch does not pass.
                    StringUtils.setGridLayout(gridView, 3, 15);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDelete(collectReport);
                break;
            case R.id.upload_button:
                upload(collectReport);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Nothing is deleted here; the record is handed to CaseInputDeleteCallback together with the
     * dialog, and the first listener receives only the activity and the dialog.
     */
    private void confirmDelete(CollectReportBean collectReport) {
        String messageAdd = getString(R.string.delete_message_format2);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(messageAdd);
        dialog.setButtonCount(2);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setFirstListener(new CaseInputDetailDismissCallback(this, dialog));
        dialog.setSecondListener(new CaseInputDeleteCallback(this, dialog, collectReport));
        dialog.show();
    }

    /**
     * Removes the saved report row by its id through ContentDbManager; a null record is ignored,
     * and the views on screen are not touched.
     */
    final void deleteRecord(CollectReportBean record) {
        if (record != null) {
            ContentDbManager.getInstance(this).deleteCollectReportById(record.getId());
        }
    }

    /**
     * The network check comes first, so with no network even a null record gets the network toast.
     * Each path that continues shows the progress dialog; only the submit step depends on the
     * stored upload state.
     */
    private void upload(CollectReportBean collectReportBean) {
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        if (collectReportBean == null){
            return;
        }

        String filepath = collectReportBean.getFilepaths();
        String meida_type = collectReportBean.getSubject();
        // The report's subject serves as the media type in this lookup. When a matching record
        // exists with state 1, no second request is queued; any other state, or no match at all,
        // leads to a new submission.
        if (ContentDbManager.getInstance(this).hasCollectRecord(filepath, meida_type)) {
            int uploadState = ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(filepath, meida_type);
            if (uploadState == 1){//正在上传中，只显示进度
                StringUtils.logMessage("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                showUploadDialog(collectReportBean.getFilepaths());
            } else {
                showUploadDialog(collectReportBean.getFilepaths());
                submitCollectReport(collectReportBean);
            }
        } else {
            showUploadDialog(collectReportBean.getFilepaths());
            submitCollectReport(collectReportBean);
        }
    }

    /**
     * 这里不做删除操作
     */
    private void submitCollectReport(CollectReportBean collectReportBean){
        // Builds the upload request through ReportManager with this activity as callback, then
        // hands it to LoadDataManager wrapped in a RequestThread with its own RequestDispatcher
        // instead of running it here.
        if (collectReportBean != null){
            BaseRequest request = ReportManager.getInstance((Context) this).buildRequestWithCallback(collectReportBean, this);
            RequestDispatcher dispatcher = new RequestDispatcher(this);
            RequestThread thread = new RequestThread(this, dispatcher, request);
            LoadDataManager.getInstance(this).execute(thread);
        }
    }

    /**
     * Builds a two-button dialog labelled background_exec and cancel; the first listener comes
     * from CaseInputDetailUploadCallback and the second from CaseInputDetailErrorCallback, both
     * keyed by the file path.
     */
    private void showUploadDialog(String filePath) {
        DialogListener callback1 = new CaseInputDetailUploadCallback(this, filePath);
        DialogListener errorCallback = new CaseInputDetailErrorCallback(this, filePath);
        progressDialog = createLoadingDialog(getString(R.string.upload_illegal_report_ongoing),
                2, new String[] { getString(R.string.background_exec),getString(R.string.cancel) }, callback1, errorCallback);
    }

    /**
     * Only the first two listeners are forwarded to loadingDialog, so callers must pass at least
     * two: fewer throws ArrayIndexOutOfBoundsException, and extra ones are ignored.
     */
    private ConfirmDialogBuilder createLoadingDialog(String message, int buttonCount, String[] btnText, DialogListener... listeners) {
        return loadingDialog(message, buttonCount, btnText, listeners[0], listeners[1]);
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that exists but is not shown
     * keeps the reference and still takes progress updates.
     */
    private void dismissUploadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Passes a percentage to the dialog; it has no effect once the dialog has been dismissed and
     * the field set to null.
     */
    private void updateUploadProgress(int progress) {
        if (progressDialog != null ) {
            progressDialog.onProgress(progress);
        }
    }

    /**
     * Always closes the progress dialog first. A missing exception, response or payload gives the
     * generic failure toast; otherwise a message appears only when state is false.
     */
    @Override
    public void onErrorResponse(BaseLogicException e, int type, int flag, String admin_token, int request_code) {
        dismissUploadDialog();
        if (e == null) {
            showToast("提交失败");
            return;
        }

        TimedResult tr = e.getResponse();
        if (tr == null) {
            showToast("提交失败");
            return;
        }

        Map<String, Object> response = (Map<String, Object>) tr.payload;
        if (response == null) {
            showToast("提交失败");
            return;
        }

        if (!(boolean) response.get("state")) {
            // Type 2 carries upload status codes mapped to specific messages, and any other status
            // under type 2 shows nothing. Other types show the ErrorResult message when a result
            // exists and no toast otherwise.
            switch (type) {
                case 2:
                    int status = (Integer) response.get("status");
                    if (status == 7020) {//举报错误
                        showToast(R.string.submit_case_fail);
                    } else if (status == 7008){//提交失败
                        // For 7008 the server's own message is preferred, with submit_case_fail as
                        // the fallback.
                        ErrorResult error = (ErrorResult) response.get("result");
                        if (error != null) {
                            showToast(error.getMsg());
                        } else {
                            showToast(R.string.submit_case_fail);
                        }
                    } else if (status == 7005){//文件被修改
                        showToast(R.string.file_modified);
                    } else if (status == 7014){//网络不可用
                        showToast(R.string.network_invalid);
                    } else if (status == 7007){//文件不存在
                        showToast(R.string.filepath_unexist);
                    }
                    break;
                default:
                    if (response.get("result") != null) {
                        ErrorResult error = (ErrorResult) response.get("result");
                        if (error != null) {
                            showToast(error.getMsg());
                        } else {
                            showToast(R.string.submit_case_fail);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResponse(Object data, int type, int flag, String admin_token, int request_code) {
        // Treats the payload as a string-keyed map and delegates.
        handleSuccessResponse((Map<String, Object>) data, type, flag, admin_token, request_code);
    }
    /**
     * Acts only when state is present and true. Type 2 reports upload progress: 7002 forwards the
     * progress value, 7001 sets 100, and the dialog stays open. Any other type closes the dialog
     * and, when a result is present, shows success and finishes the activity.
     */
    public void handleSuccessResponse(Map<String, Object> response, int type, int flag,
                                      String admin_token, int request_code) {
        if (response != null && response.get("state") != null && (boolean) response.get("state")) {
            switch (type) {
                case 2:
                    int status = (int) response.get("status");
                    if (status == 7002) {//上传中
                        updateUploadProgress((int)response.get("progress"));
                    } else if (status == 7001) {//上传成功
                        updateUploadProgress(100);
                    }
                    break;
                default:
                    dismissUploadDialog();
                    if (response.get("result") != null) {
                        showToast(R.string.submit_case_success);
                        finish();
                    }
                    break;
            }
        }
    }


    /**
     * Sends a GET to casesDetailUrl carrying the id under request code 252, which afterCrazyWork
     * matches. loadByDialog selects the dialog loading mode or none, and the activity becomes the
     * RequestManager listener before the request is built and started.
     */
    protected void requestCaseDetail(int id, boolean loadByDialog) {
        Map<String, Object> cases = new HashMap<>();
        cases.put("id",id);
        RequestManager requestManager = RequestManager.getInstance((Context) this);
        requestManager.setListener(this);
        BaseRequest request = requestManager.createRequest(252, cases, ApiClient.casesDetailUrl, BaseRequest.HttpMethod.GET.ordinal(),
                getString(R.string.acquire_ongoing), loadByDialog? BaseRequest.LoadingMode.DIALOG: BaseRequest.LoadingMode.NONE);
        RequestManager.getInstance((Context) this).startRequests(request);
    }

    @Override
    public void afterCrazyWork(String response, int responseCode, String url, int requestCode, boolean successed) {
        super.afterCrazyWork(response, responseCode, url, requestCode, successed);
        // Replies arriving after the activity began finishing are dropped, so no views or toasts
        // are touched.
        if (isFinishing()) {
            return;
        }

        if (requestCode == 252) {//案件详情
            // The body is expected to look like {"data":{"cases_detail":...}}, where cases_detail
            // holds the bean JSON; a JSONException is logged and the acquire_case_detail_fail text
            // is shown.
            if (successed && !StringUtils.isEmpty(response)) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    JSONObject dataObject = mainObject.getJSONObject("data");
                    String cases_detail = dataObject.getString("cases_detail");
                    CaseInputBean bean = new Gson().fromJson(cases_detail, CaseInputBean.class);
                    // A null bean from Gson leaves the screen unchanged and shows no message.
                    if (bean != null){
                        showCaseInput(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.acquire_case_detail_fail));
                }
            } else {
                // On failure or an empty body, the error text ApiClient extracts is shown when
                // there is one, else acquire_case_detail_fail.
                String errorMessage = ApiClient.getInstance(this).getErrorMessage(response);
                showToast(StringUtils.isEmpty(errorMessage)? getString(R.string.acquire_case_detail_fail): errorMessage);
            }
        }
    }

    /**
     * Opens cached mode; collectBeanStr must be CollectReportBean JSON whose attachData holds the
     * CaseInputBean JSON.
     */
    public static void startFromCache(Context context, String collectBeanStr){
        Intent intent = new Intent(context, CaseInputDetailActivity.class);
        intent.putExtra("collectBean",collectBeanStr);
        intent.putExtra("fromCache",true);
        context.startActivity(intent);
    }

    /**
     * Opens server mode; an id of 0 makes loadDetail send no request and leaves the screen empty.
     */
    public static void startByCaseId(Context context, int id){
        Intent intent = new Intent(context, CaseInputDetailActivity.class);
        intent.putExtra("caseId",id);
        context.startActivity(intent);
    }
}
