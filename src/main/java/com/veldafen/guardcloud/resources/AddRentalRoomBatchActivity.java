/*
 * Collects a floor count, room count and remark for the rental whose id arrives in the hireId
 * extra, and submits them as one form request that creates its rooms in a batch. start opens the
 * screen for a result, onCreate reads hireId, and the confirm button runs submit, which validates
 * input and starts a request tagged 293. The reply comes back through afterCrazyWork, which either
 * finishes with RESULT_OK or shows an error toast. submit sends nothing while progressHelper
 * reports a request as sent, and afterCrazyWork resets it once the 293 reply arrives.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddRentalRoomBatchActivity extends BaseActivity {

    private EditText remarkInput;
    private EditText floorNumInput;
    private EditText roomNumInput;
    private int hireId;
    RequestGuard progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rental_room_batch);
        initView();
        progressHelper = new RequestGuard(this);
        Intent intent = getIntent();
        // A missing extra leaves hireId at 0, and that 0 is then sent as coll_hire_id.
        hireId = intent.getIntExtra("hireId", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.batch_add_room2);
        floorNumInput = (EditText) findViewById(R.id.floor_num);
        roomNumInput = (EditText) findViewById(R.id.room_num);
        remarkInput = (EditText) findViewById(R.id.remark);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    private void submit() {
        String floorNumStr = floorNumInput.getText().toString().trim();
        // The floor field is checked first, so when both fields are bad only the floor toast
        // appears; a non-blank value must also pass StringUtils.isNumber.
        if (StringUtils.isBlank(floorNumStr) || !StringUtils.isNumber(floorNumStr)) {
            showToast(R.string.please_input_floor_count);
            return;
        }
        String roomNumStr =  roomNumInput.getText().toString().trim();
        if (StringUtils.isBlank(roomNumStr) || !StringUtils.isNumber(roomNumStr)) {
            showToast(R.string.please_input_room_count);
            return;
        }
        String remarkStr = remarkInput.getText().toString().trim();
        // A second tap while a request is pending does nothing, because progressHelper stays sent
        // until afterCrazyWork resets it.
        if (!progressHelper.isSent()) {
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("coll_hire_id", String.valueOf(hireId)));
            param.add(new BasicNameValuePair("floor_num", floorNumStr));
            param.add(new BasicNameValuePair("room_num", String.valueOf(roomNumStr)));
            param.add(new BasicNameValuePair("remark", remarkStr));
            RequestManager requestManager = RequestManager.getInstance(this);
            // The request below hands its response to the manager, and the manager's listener is
            // set to this activity here.
            requestManager.setListener(this);
            // The four pairs are appended to the batch-creation URL by appendListParams.
            String url = requestManager.appendListParams(ApiClient.createHireUnitBatchUrl, param);
            // The 293 passed to setRequestCode is the value afterCrazyWork compares with
            // requestCode, so change both together.
            BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this)
                    .setUrl(url)
                    .setLoadingMessage(getString(R.string.submiting_module))
                    .setRequestCode(293)
                    .setResponseListener(requestManager)
                    .setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                    .setLoadingMode(BaseRequest.LoadingMode.DIALOG)
                    .build();
            RequestManager.getInstance(this).startRequests(request);
        }
    }

    @Override
    public void afterCrazyWork(String result, int errorcode, String errormsg, int requestCode, boolean sucess) {
        super.afterCrazyWork(result, errorcode, errormsg, requestCode, sucess);
        // Replies with other request codes are left to the super call, and nothing is done once
        // the activity is finishing.
        if (!isFinishing() && requestCode == 293) {
            progressHelper.reset();
            if (sucess) {
                showToast(R.string.commit_success);
                setResult(RESULT_OK);
                finish();
            } else {
                // The server's error text from result is preferred, and the generic upload-failed
                // string is used only when it is blank.
                String message = ApiClient.getInstance(this).getErrorMessage(result);
                if (StringUtils.isBlank(message)) {
                    message = getString(R.string.commit_upload_fail);
                }
                showToast(message);
            }
        }
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException; the
     * caller gets RESULT_OK under its requestCode after a successful submit.
     */
    public static void start(Context context, int hireId, int requestCode) {
        Intent intent = new Intent(context, AddRentalRoomBatchActivity.class);
        intent.putExtra("hireId", hireId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
