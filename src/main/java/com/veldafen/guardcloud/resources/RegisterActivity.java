/*
 * Runs the phone step of registration: request an SMS code, check the phone number, then submit
 * the registration. The code button goes through requestVcode, startLoad(type 101), loadData and
 * refreshView(101), which starts the 90-second countdown. The register button first checks the
 * number (type 162) in normal mode and calls submitRegister only after that check passes; in
 * checkAgain mode it calls submitRegister directly. submitRegister validates the fields and merges
 * them into the RegisterBean from the "register_info" extra. It sends that bean as a report
 * request and shows a progress dialog, which handleResponse and onErrorResponse later update or
 * dismiss. The loadData result maps, progressDialog and needAuth are fields shared between these
 * steps.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.RegisterResult;
import com.veldafen.data.AppConstants;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.RequestCallback;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements RequestCallback.ResponseListener {

    /**
     * Log tag, used only in onRefreshHttpRequest.
     */
    private static final String TAG = "RegisterActivity";
    @Override
    public void onResponse(Object response, int actionId, int requestId, String message, int errorCode) {
        // Callback for the report request built in submitRegister; the cast requires the payload
        // to be a Map.
        handleResponse((Map<String, Object>) response, actionId, requestId, message, errorCode);
    }

    /**
     * 手机号码
     */
    EditText phoneEdit;
    /**
     * 验证码
     */
    EditText codeEdit;
    /**
     * 验证码布局
     */
    LinearLayout codeLayout;
    /**
     * 获取验证码按钮
     */
    Button codeButton;
    /**
     * 密码
     */
    EditText pwdEdit;
    /**
     * 再次输入的密码
     */
    EditText againPwdEdit;
    /**
     * 注册按钮
     */
    Button registerButton;

    /**
     * 是否是注册审核
     */
    boolean checkAgain;
    /**
     * Client that loadData uses for the verify-code, register and phone-check calls.
     */
    ApiClient dataManager;
    /**
     * 进度
     */
    ConfirmDialogBuilder progressDialog = null;
    /**
     *需要验证
     */
    boolean needAuth;
    /**
     * 倒计时
     */
    CountDownTimer countDownTimer = new RegisterCountdownTimer(this, 90 * 1000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        dataManager = ApiClient.getInstance(this);
        initView();
        // In checkAgain mode the code row is shown and the phone is prefilled from the stored
        // attach-user JSON; Gson returns null for null input, hence the null guard.
        checkAgain = getIntent().getBooleanExtra("checkAgain", false);
        if (checkAgain) {
            codeLayout.setVisibility(View.VISIBLE);
            String attchUserStr = UserSession.getInstance(this).getAttachUserJson();
            Gson jsonMapper = new Gson();
            AttachUserResult attachUserResult = jsonMapper.fromJson(attchUserStr, AttachUserResult.class);
            if (attachUserResult != null) {
                phoneEdit.setText(attachUserResult.getTelephone());
            }
        }

        // The source defaults to NORMAL_REGISTER and is compared by ordinal, so the sender must
        // use the same enum order; the phone field is locked for CHECK_AGAIN and SUPPLE_ACTION.
        int src = getIntent().getIntExtra("src", WriteRegisterInfoActivity.RegisterSource.NORMAL_REGISTER.ordinal());
        if (src == WriteRegisterInfoActivity.RegisterSource.CHECK_AGAIN.ordinal()
                || src == WriteRegisterInfoActivity.RegisterSource.SUPPLE_ACTION.ordinal()) {
            phoneEdit.setEnabled(false);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.phone_vertify_code));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.user_vertify);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        againPwdEdit = (EditText) findViewById(R.id.again_pwd_edit);
        registerButton = (Button) findViewById(R.id.register);
        // Both buttons route to this activity's onClick.
        registerButton.setOnClickListener(this);
        codeButton = (Button) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.user_vertify_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.code_btn) {
            requestVcode(phoneEdit.getText().toString().trim());
        } else if (v.getId() == R.id.register) {
            // Normal mode only submits after the server phone check succeeds (see refreshView
            // 162); checkAgain skips that check.
            if (!checkAgain) {
                checkPhone(phoneEdit.getText().toString().trim());
            } else {
                //显示进度
                submitRegister();
            }
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String againPwd = againPwdEdit.getText().toString().trim();

        // Checks run in order and the first failure shows one toast and returns without sending.
        // Example: a valid phone with an empty code stops here with input_vertify_code. Both
        // passwords must pass isValidPassword and be equal.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }

        if (!StringUtils.isPhoneNumber(phone)) {
            showToast(R.string.phone_format_unvalid);
            return;
        }

        if (StringUtils.isEmpty(code)) {
            showToast(R.string.input_vertify_code);
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            showToast(R.string.input_pwd_please);
            return;
        }

        if (!StringUtils.isValidPassword(pwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }

        if (StringUtils.isEmpty(againPwd)) {
            showToast(R.string.input_pwd_please);
            return;
        }

        if (!StringUtils.isValidPassword(againPwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }

        if (!pwd.equals(againPwd)) {
            showToast(R.string.twice_pwd_unsame);
            return;
        }
        Gson jsonMapper = new Gson();
        // The base bean is parsed from the JSON in the "register_info" extra; authType 1 sets
        // needAuth, which is later passed to the result screen.
        RegisterBean registerBean = jsonMapper.fromJson(getIntent().getStringExtra("register_info"), RegisterBean.class);
        if (registerBean.getAuthType() == 1) {
            needAuth = true;
        }
        registerBean.setPhone(phone);
        registerBean.setPwd(pwd);
        registerBean.setRegisterAgain(checkAgain);
        registerBean.setCode(code);

        // The report becomes a request with this activity as callback and runs as a RequestThread
        // on LoadDataManager. The dialog is kept in progressDialog so responses can update or
        // dismiss it.
        CollectReportBean report = buildReport(registerBean, checkAgain);
        if (report == null) {
            showToast(R.string.cant_commit_register);
        } else {
            ReportManager reportManager = ReportManager.getInstance(this);
            BaseRequest request = reportManager.buildRequestWithCallback(report, this);

            RequestDispatcher dispatcher = new RequestDispatcher(this);

            RequestThread requestThread = new RequestThread(this, dispatcher, request);
            LoadDataManager.getInstance(this).execute(requestThread);
            //显示进度
            progressDialog = showProgressDialog2();
        }
    }

    /**
     * Returns null only for a null bean. Marks the report as type OTHER, not yet uploaded and
     * saved now, uses the bean's iccards as file paths and stores the whole bean as JSON. The
     * action constant is 180 for a repeat registration and 102 otherwise.
     */
    private CollectReportBean buildReport(RegisterBean bean, boolean again) {
        CollectReportBean collectReportBean = bean == null ? null : new CollectReportBean();
        if (collectReportBean != null) {
            collectReportBean.setCollect_type(AppConstants.OperationType.OTHER.ordinal());
            collectReportBean.setUpload_report_state(0);
            collectReportBean.setSave_time(System.currentTimeMillis());
            collectReportBean.setFilepaths(bean.getIccards());
            Gson jsonMapper = new Gson();
            String attachData = jsonMapper.toJson(bean, RegisterBean.class);
            collectReportBean.setAttachData(attachData);
            collectReportBean.setActionConstant(again ? 180 : 102);
        }
        return collectReportBean;
    }

    private ConfirmDialogBuilder showProgressDialog2() {
        // Two-button dialog; the first button's listener gets this activity and the dialog.
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this, true);
        dialog.setMessage(getString(R.string.register_ongoing));
        dialog.setButtonCount(2);
        dialog.setFirstListener(new RegisterCallbackListener(this, dialog));
        dialog.createDialog();

        return dialog;
    }

    //注册结果界面
    private void showResultPage() {
        // needAuth decides what the result screen receives; it is only ever set to true, in
        // submitRegister.
        RegisterResultShow.start(this, needAuth);
    }

    /**
     * 请求验证码
     *
     * @param mobile 手机号码
     */
    private void requestVcode(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }

        // This uses isMobileNumber, while submitRegister checks isPhoneNumber; the reply is
        // handled in refreshView(101).
        if (!StringUtils.isMobileNumber(mobile)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", 101);
        data.put("phone", mobile);
        startLoad(data);
    }

    /**
     * 检测手机号是否已注册过
     */
    private void checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            showToast(getString(R.string.input_phone_num));
            return;
        }

        if (!StringUtils.isMobileNumber(phone)) {
            showToast(getString(R.string.phone_format_unvalid));
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", 162);
        data.put("phone", phone);
        // Type 162 result is read in refreshView(162), which continues to submitRegister on
        // success.
        startLoad(data, true);
    }

    @Override
    protected void loadData(Map<String, Object> parmas) {
        super.loadData(parmas);
        // Dispatches on the Integer "type"; each branch stores its map in a field that refreshView
        // reads for the same id. sendVerifyCode is called with 1 as its second argument.
        int type = (Integer) parmas.get("type");
        if (type == 101) {
            String phone = (String) parmas.get("phone");
            vcodeResult = dataManager.sendVerifyCode(phone, 1);
        } else if (type == 102 || type == 180) {
            RegisterBean bean = (RegisterBean) parmas.get("infos");
            registerResult = dataManager.register(bean);
            try {
                // Pauses 500 ms on the calling thread after the register call; an interrupt is
                // printed and otherwise ignored.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (type == 162) {
            String phone = (String) parmas.get("phone");
            checkPhoneResult = dataManager.checkPhone(phone);
        }
    }

    Map<String, Object> registerResult;
    Map<String, Object> vcodeResult;
    Map<String, Object> checkPhoneResult;

    @Override
    protected void refreshView(int actionId) {
        super.refreshView(actionId);
        // Success needs a non-null map, state true, and a non-null RegisterResult whose getSuccess
        // is true; any other case shows register_fail.
        if (actionId == 102) {
            if (registerResult == null) {
                showToast(getString(R.string.register_fail));
                return;
            }

            boolean state = (Boolean) registerResult.get("state");
            if (!state) {
                showToast(getString(R.string.register_fail));
                return;
            }

            RegisterResult result = (RegisterResult) registerResult.get("result");
            if (result == null) {
                showToast(getString(R.string.register_fail));
                return;
            }

            if (!result.getSuccess()) {
                showToast(getString(R.string.register_fail));
                return;
            }
            showToast(getString(R.string.register_success));
            //跳转到注册结果页面
            showResultPage();
        } else if (actionId == 101) {
            // Fails on a null or empty map. When state is false, the server ErrorResult message is
            // shown if present. Otherwise the countdown starts when "status" is missing or true.
            if (vcodeResult == null) {
                showToast(getString(R.string.acquire_vcode_fail));
                return;
            }

            if (vcodeResult.isEmpty()) {
                showToast(getString(R.string.acquire_vcode_fail));
                return;
            }

            boolean state = (Boolean) vcodeResult.get("state");
            if (!state) {
                if (vcodeResult.get("result") != null) {
                    ErrorResult result = (ErrorResult) vcodeResult.get("result");
                    if (result != null) {
                        showToast(result.getMsg());
                    } else {
                        showToast(getString(R.string.acquire_vcode_fail));
                    }
                } else {
                    showToast(getString(R.string.acquire_vcode_fail));
                }
                return;
            }

            if (vcodeResult.get("status") == null || ((Boolean) vcodeResult.get("status"))) {
                countDownTimer.start();
            } else {
                showToast(getString(R.string.acquire_vcode_fail));
            }
        } else if (actionId == 162) {
            // A null result returns silently with no toast.
            if (checkPhoneResult == null) {
                return;
            }
            // state true means the number passed, so the form is validated and sent only now.
            if ((Boolean) checkPhoneResult.get("state")) {
                submitRegister();
            } else {
                // Without a "result" key a generic check_phone_fail toast is shown; with one, the
                // server message is preferred.
                if (!checkPhoneResult.containsKey("result")) {
                    showToast(R.string.check_phone_fail);
                    return;
                }
                ErrorResult errorResult = (ErrorResult) checkPhoneResult.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.check_phone_fail);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks end with the activity, then empties the stored result
        // maps.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (registerResult != null) {
            registerResult.clear();
        }
        if (vcodeResult != null) {
            vcodeResult.clear();

        }
    }

    @Override
    public void onRefreshHttpRequest(boolean result) {
        super.onRefreshHttpRequest(result);
        if (result) {
            // Logs only on a successful refresh.
            StringUtils.log(TAG, "再次请求领取任务详情");
        }
    }

    @Override
    public void onSmsCodeEvent(String code) {
        super.onSmsCodeEvent(code);
        // Ignored for an empty code or a finishing activity. Otherwise it fills the code, stops
        // the countdown and restores and re-enables the code button.
        if (StringUtils.isEmpty(code)) return;
        if (isFinishing()) return;
        codeEdit.setText("" + code);
        countDownTimer.cancel();
        codeButton.setText(R.string.get_vertify_code);
        codeButton.setEnabled(true);
    }

    @Override
    public void onErrorResponse(BaseLogicException ex, int actionId, int requestId, String message, int errorCode) {
        // The progress dialog is dismissed before any checks, so every error path closes it. A
        // missing exception, response or payload shows register_fail.
        dismissProgress();
        if (ex == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        TimedResult timedResult = ex.getResponse();
        if (timedResult == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        Map<String, Object> errorResponse = (Map<String, Object>) timedResult.payload;
        if (errorResponse == null) {
            showToast(getString(R.string.register_fail));
            return;
        }

        boolean state = (Boolean) errorResponse.get("state");
        // state true here means no error to report.
        if (state) {
            return;
        }

        switch (actionId) {
            // Action 2 maps upload statuses to messages: 7020 upload_collect_fali, 7008 the server
            // ErrorResult (or register_fail), 7005 file_modified, 7014 network_invalid, 7007
            // filepath_unexist. Any other status shows nothing.
            case 2:
                int status = (Integer) errorResponse.get("status");
                if (status == 7020) {
                    showToast(R.string.upload_collect_fali);
                } else if (status == 7008) {
                    ErrorResult result = (ErrorResult) errorResponse.get("result");
                    if (result != null) {
                        showToast(result.getMsg());
                    } else {
                        showToast(R.string.register_fail);
                    }
                } else if (status == 7005) {
                    showToast(R.string.file_modified);
                } else if (status == 7014) {
                    showToast(R.string.network_invalid);
                } else if (status == 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            default:
                // Other actions show the server message when a "result" is present and stay silent
                // otherwise.
                if (errorResponse.get("result") == null) {
                    return;
                }
                ErrorResult result = (ErrorResult) errorResponse.get("result");
                if (result != null) {
                    showToast(result.getMsg());
                } else {
                    showToast(R.string.register_fail);
                }
                break;
        }

    }

    public void handleResponse(Map<String, Object> response, int actionId, int requestId, String message, int errorCode) {
        // A null response or one whose state is not true is ignored.
        if (response == null) return;
        if (response.get("state") == null || !((Boolean) response.get("state"))) {
            return;
        }
        switch (actionId) {
            // Action 2 reports upload progress and leaves the dialog open. Status 7002 forwards
            // "progress", and 7001 sets 100. Example: {state:true, status:7002, progress:40} shows
            // 40.
            case 2:
                int status = (Integer) response.get("status");
                if (status == 7002) {
                    int progress = (Integer) response.get("progress");
                    updateProgress(progress);
                } else if (status == 7001) {
                    updateProgress(100);
                }
                break;
            default:
                // Any other action ends the request: the dialog closes, and success is shown only
                // when a "result" is present.
                dismissProgress();
                if (response.get("result") == null) {
                    return;
                }
                showToast(R.string.register_success);
                showResultPage();
                break;
        }
    }

    private void dismissProgress() {
        // The reference is cleared only when the dialog was showing; a hidden dialog stays
        // referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void updateProgress(int progress) {
        // Progress that arrives after the dialog was dismissed and cleared is dropped.
        if (progressDialog != null) {
            progressDialog.onProgress(progress);
        }
    }
}
