/*
 * Lets the user end a task by giving a reason. The reason is checked for length, the user confirms
 * in a dialog, and the cancel request is sent through the base class's startLoad, loadData and
 * refreshView cycle with type 136. The task id comes from the launching intent's "taskId" extra,
 * defaulting to 0. On success the screen returns RESULT_OK and closes.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WJRTerminateTaskActivity extends BaseActivity {

    private EditText reportInput;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The execution-report layout is reused; initView relabels it and hides its location and
        // image sections.
        setContentView(R.layout.exec_result_report);
        taskId = getIntent().getIntExtra("taskId", 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.terminate_task));
        tvBackText.setVisibility(View.VISIBLE);
        reportInput = (EditText) findViewById(R.id.report_input);
        reportInput.setHint(R.string.hint_terminate_task);
        commitButton = (Button) findViewById(R.id.commit_btn);
        commitButton.setText(R.string.confirm_terminate);
        commitButton.setOnClickListener(this);
        findViewById(R.id.location_layout).setVisibility(View.GONE);
        findViewById(R.id.img_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.commit_btn) {
            String reason = reportInput.getText().toString().trim();
            // The reason is trimmed before checking. An empty reason or one over 100 characters
            // (for example 101 after trimming) gets a toast and no dialog.
            if (StringUtils.isEmpty(reason)) {
                showToast(R.string.please_input_terminate_task_reason);
            } else if (reason.length() > 100) {
                showToast(R.string.content_text_limit);
            } else {
                confirmTerminate();
            }

        }
    }

    private void confirmTerminate() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.terminate_task_close_task));
        dialog.setConfirmListener(new TerminateConfirmCallback(this, dialog));
        dialog.setDismissListener(new TerminateDismissCallback(this, dialog));
        // Mode 2 is passed to the dialog as is. Confirm and dismiss are handled by separate
        // callback objects that receive this activity and the dialog.
        dialog.setMode(2);
        dialog.showDialog();
    }

    /**
     * Packs type 136 and the task id into the parameter map that startLoad hands to loadData and
     * refreshView.
     */
    final void terminateTask(int taskId, boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 136);
        params.put("taskId", taskId);
        startLoad(params, showDialog);
    }

    int taskId;

    @Override
    protected void loadData(Map<String, Object> param) {
        super.loadData(param);
        if (((Integer) param.get("type")).intValue() == 136) {
            int taskId = (Integer) param.get("taskId");
            // The reason is read again from the input when the request is built, not taken from
            // the text checked in onClick.
            String reason = reportInput.getText().toString().trim();
            Map<String, Object> orgTemp = ApiClient.getInstance(this).cancelTask(taskId, reason);
            // The response map is kept in the result field so refreshView can read it.
            result = orgTemp;
        }
    }

    Map<String, Object> result;

    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if (type == 136) {
            // With no response map nothing is shown. Otherwise the "state" entry decides between
            // the failure toast and the success toast, and success also returns RESULT_OK and
            // finishes.
            if (result != null) {
                boolean success = (Boolean) result.get("state");
                if (!success) {
                    showToast(R.string.terminate_task_fali);
                } else {
                    showToast(R.string.terminate_task_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    private static final String TAG = "WJRTerminateTaskActivity";

}
