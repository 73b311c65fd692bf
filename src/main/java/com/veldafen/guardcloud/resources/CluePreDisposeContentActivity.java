/*
 * Shows a clue's preliminary handling opinion in one of two modes, chosen by whether the "json"
 * extra is present. View mode, opened by startWithJson, parses the JSON into a ClueCheckInfo and
 * hands it to the basic-info view with tag 8; onValueSet fills remark, creator and formatted time
 * rows when called with that tag. Edit mode, opened by start for a result, shows an input and a
 * commit button. submitContent sends clue_id and remark to clueReceiveUrl as request type 303, and
 * afterCrazyWork shows an error toast or sets RESULT_OK and finishes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ClueCheckInfo;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 线索初步处理意见页面
 * 
 */
public class CluePreDisposeContentActivity extends BaseActivity implements CollectBasicInfoView.ValueListener {

    /**
     * Extra keys shared by both start methods, onCreate and submitContent.
     */
    public static final String         EXTRA_ID          = "id";
    public static final String         EXTRA_JSON          = "json";
    private Button commitButton;
    private CollectInputItem valueInput;
    private CollectBasicInfoView basicInfoView;
    private LinearLayout toaskLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_pre_dispose_content);
        initView();
        String json = getIntent().getStringExtra(EXTRA_JSON);
        // A non-empty JSON extra selects read-only mode and hides the input, tip banner and commit
        // button.
        if(!TextUtils.isEmpty(json)){
            commitButton.setVisibility(View.GONE);
            valueInput.setVisibility(View.GONE);
            toaskLayout.setVisibility(View.GONE);
            basicInfoView.setVisibility(View.VISIBLE);
            // Existing rows are cleared before the listener and data are set, so only rows for
            // this ClueCheckInfo are shown.
            basicInfoView.removeAllItems();
            basicInfoView.setListener(this);
            Gson jsonMapper = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON, which would abort onCreate.
            ClueCheckInfo checkInfo = jsonMapper.fromJson(json, ClueCheckInfo.class);
            // Tag 8 is the value onValueSet checks before adding rows.
            basicInfoView.setViewTag(8);
            basicInfoView.notifyValueChanged(checkInfo);
        }else{
            commitButton.setVisibility(View.VISIBLE);
            valueInput.setVisibility(View.VISIBLE);
            toaskLayout.setVisibility(View.VISIBLE);
            basicInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.clue_pre_dispose_content);
        toaskLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView title = (TextView) toaskLayout.findViewById(R.id.task_exec_status);
        title.setText(R.string.clue_pre_dispose_content_tip);
        // The tip banner's close control is hidden so the tip stays visible in edit mode.
        toaskLayout.findViewById(R.id.close).setVisibility(View.GONE);
        valueInput = (CollectInputItem) findViewById(R.id.clue_pre_dispose_content);
        basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
        basicInfoView.setPhotoVisible(false);
        basicInfoView.setTitleVisible(false);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_commit) {
            submitContent();
        }
    }

    private void submitContent() {
        String content = valueInput.getValueText();
        // Empty input shows the hint toast; more than 100 characters shows the over-limit toast
        // (101 are rejected, 100 pass). Only then is a request built.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.clue_pre_dispose_content_hint);
        }else if(content.length() > 100){
            showToast(R.string.clue_pre_dispose_content_over_limit);
        }else {
            int id = getIntent().getIntExtra(EXTRA_ID, 0);
            RequestManager manager = RequestManager.getInstance((Context) this);
            // The cast requires this activity to implement RequestManager.RequestCallback;
            // otherwise it throws ClassCastException.
            manager.setListener((RequestManager.RequestCallback) this);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clue_id", String.valueOf(id)));
            params.add(new BasicNameValuePair("remark", content));

            // clue_id and remark are appended to the URL by the manager rather than placed in a
            // body.
            String url = manager.appendListParams(ApiClient.clueReceiveUrl, params);

            StringJsonRequest.StringJsonRequestFactory factory = new StringJsonRequest.StringJsonRequestFactory(this);
            // Type 303 is the flag afterCrazyWork matches; the manager is the response listener,
            // and loading is shown as a dialog.
            BaseRequest request = factory.setUrl(url).setMessage(getString(R.string.submiting_module)).setUseCache(true)
                    .setKeepAlive(true).setRequestType(303).setResponseListener(manager)
                    .setPriority(BaseRequest.Priority.HIGH).setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                    .setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
            RequestManager.getInstance((Context) this).startRequests(request);
        }
    }

    @Override
    public void afterCrazyWork(String response, int requestType, String tag, int flag, boolean isAlive) {
        super.afterCrazyWork(response, requestType, tag, flag, isAlive);
        // Results arriving while the activity is finishing are ignored after the base handling.
        if (isFinishing()) {
            return;
        }
        switch (flag) {
            case 303:
                // For flag 303, isAlive false is failure: the API's parsed error message is shown,
                // or commit_upload_fail when it is empty; true is success and finishes with
                // RESULT_OK.
                if (!isAlive) {
                    String message = ApiClient.getInstance(this).getErrorMessage(response);
                    showToast(StringUtils.isEmpty(message) ? getString(R.string.commit_upload_fail) : message);
                } else {
                    showToast(getString(R.string.commit_success));
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueSet(int tag, Object value) {
        // Adds the remark, creator and formatted deal-time rows for tag 8 with a non-null
        // ClueCheckInfo.
        if (tag == 8) {
            ClueCheckInfo checkInfo = (ClueCheckInfo) value;
            if (checkInfo != null) {
                basicInfoView.addItemWithText(R.string.clue_pre_dispose_content,
                        checkInfo.getRemark());
                basicInfoView.addItemWithText(R.string.commit_person, checkInfo.getCreator());
                basicInfoView.addItemWithText(R.string.commit_time,
                        StringUtils.formatDate(checkInfo.getDealTime()));
            }
        }
        
    }

    @Override
    public void onValueChanged(int tag, Object value, int index) {
        
    }
    /**
     * 跳转到线索初步处理意见页面
     * @param context
     * @param siteId
     * @param requestCode
     */
    public static void start(Context context, int siteId, int requestCode) {
        // The context is cast to Activity for startActivityForResult, so a non-Activity context
        // throws ClassCastException.
        Intent intent = new Intent(context, CluePreDisposeContentActivity.class);
        intent.putExtra(EXTRA_ID, siteId);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
    /**
     * 跳转到线索初步处理意见查看页面
     * @param context
     * @param id
     * @param json
     */
    public static void startWithJson(Context context, int id, String json) {
        // Starts without requesting a result, since view mode has no commit.
        Intent intent = new Intent(context, CluePreDisposeContentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_JSON, json);
        context.startActivity(intent);
    }
}
