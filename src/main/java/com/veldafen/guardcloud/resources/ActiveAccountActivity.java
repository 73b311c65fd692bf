/*
 * Form screen whose two buttons start background requests through startLoad. The map's "type"
 * picks the server call in loadData, and refreshView tests actionId against the same 101 and 105,
 * reading the result map that loadData stored in a field. A successful code request starts
 * countDownTimer; an incoming SMS code fills the field, stops the timer and re-enables the button.
 * A successful activation either returns the credentials to the caller or opens the login screen,
 * then finishes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活账号: an account registered for the user beforehand (e.g. by the police station) is activated
 * with its phone number, a verification code sent to it and a new password. Request type 101 asks
 * for a code and type 105 activates. Opened for a result from the login screen (the activated
 * username and password go back as "username"/"password"), or with the account's phone from the
 * real-name screen (then the login screen is opened with them).
 */
public class ActiveAccountActivity extends BaseActivity {

    /** Verification code type of an account activation (see ApiClient.sendVerifyCode). */
    static final int VCODE_TYPE_ACTIVE = 3;

    EditText phoneEdit;
    EditText codeEdit;
    EditText pwdEdit;
    EditText againPwdEdit;
    Button vcodeButton;
    Button activeButton;
    /** The tip at the top; a tap hides it. */
    View hintView;

    /**
     * Filled by loadData and read by refreshView for the matching action; a null or empty map
     * counts as a failure there.
     */
    Map<String, Object> vcodeResult;
    Map<String, Object> activeResult;

    /**
     * Runs 90 000 ms in 1 000 ms ticks, so 90 ticks. It is created with the activity and started
     * only after a code request succeeds.
     */
    CountDownTimer countDownTimer = new ActiveAccountCountDownTimer(this, 90 * 1000, 1000);

    /** Opens the screen for a result (username and password of the activated account). */
    public static void launch(Activity activity, int requestCode) {
        // Started for a result, so getCallingActivity() is non-null and refreshView sends the
        // credentials back instead of opening the login screen.
        activity.startActivityForResult(new Intent(activity, ActiveAccountActivity.class), requestCode);
    }

    /** Opens the screen with the account's phone filled in. */
    public static void start(Context context, String accountName) {
        Intent intent = new Intent(context, ActiveAccountActivity.class);
        // The phone number travels as the accountName extra, which onCreate copies into the phone
        // field.
        intent.putExtra("accountName", accountName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_account);
        // initView runs first so that phoneEdit exists before the extra is written into it.
        initView();
        String accountName = getIntent().getStringExtra("accountName");
        if (!StringUtils.isEmpty(accountName)) {
            phoneEdit.setText(accountName);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.active_account_page));
        hintView = findViewById(R.id.toask_include);
        hintView.setOnClickListener(new ActiveAccountHideListener(this));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.user_vertify);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        againPwdEdit = (EditText) findViewById(R.id.again_pwd_edit);
        vcodeButton = (Button) findViewById(R.id.code_btn);
        vcodeButton.setOnClickListener(this);
        activeButton = (Button) findViewById(R.id.active_btn);
        activeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the ids below pick this screen's two
        // buttons.
        super.onClick(v);
        if (v.getId() == R.id.code_btn) {
            requestVcode(phoneEdit.getText().toString().trim());
        } else if (v.getId() == R.id.active_btn) {
            submitActive();
        }
    }

    private void requestVcode(String phone) {
        // The phone is checked for emptiness first, then with isMobileNumber; a failing check
        // shows a toast and sends nothing.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            showToast(R.string.phone_format_unvalid);
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", 101);
        data.put("phone", phone);
        startLoad(data);
    }

    private void submitActive() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String againPwd = againPwdEdit.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one toast appears. For
        // example, a valid phone with an empty code reports input_vertify_code even if both
        // passwords are empty.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phone_num);
        } else if (!StringUtils.isMobileNumber(phone)) {
            showToast(R.string.phone_format_unvalid);
        } else if (StringUtils.isEmpty(code)) {
            showToast(R.string.input_vertify_code);
        } else if (StringUtils.isEmpty(pwd)) {
            showToast(R.string.input_pwd_please);
        } else if (!StringUtils.isValidPassword(pwd)) {
            showToast(R.string.input_right_pwd);
        } else if (StringUtils.isEmpty(againPwd)) {
            showToast(R.string.again_confirm_pwd);
        } else if (!pwd.equals(againPwd)) {
            showToast(R.string.twice_pwd_unsame);
        } else {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("type", 105);
            data.put("phone", phone);
            data.put("code", code);
            data.put("pwd", pwd);
            startLoad(data, true);
        }
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // Both request builders put an Integer under "type", so this cast and unboxing hold for
        // them.
        int type = (Integer) params.get("type");
        if (type == 101) {
            // Sends the phone with code type 3, the activation type, not the request number 101.
            vcodeResult = ApiClient.getInstance(this).sendVerifyCode((String) params.get("phone"), VCODE_TYPE_ACTIVE);
        } else if (type == 105) {
            String pwd = (String) params.get("pwd");
            activeResult = ApiClient.getInstance(this).activeAccount((String) params.get("phone"),
                    (String) params.get("code"), pwd);
            // Adds the password to the server's result map so refreshView can pass it on;
            // refreshView has no other copy of it.
            activeResult.put("pwd", pwd);
        }
    }

    @Override
    protected void refreshView(int actionId) {
        super.refreshView(actionId);
        // Each branch treats a null or empty map as a failure with a generic toast and a false
        // "state" as a refusal shown through showError. Anything else counts as success.
        if (actionId == 101) {
            if (vcodeResult == null || vcodeResult.isEmpty()) {
                showToast(R.string.acquire_vcode_fail);
            } else if (!(Boolean) vcodeResult.get("state")) {
                showError(vcodeResult, R.string.acquire_vcode_fail);
            } else {
                countDownTimer.start();
            }
        } else if (actionId == 105) {
            if (activeResult == null || activeResult.isEmpty()) {
                showToast(R.string.active_fail);
            } else if (!(Boolean) activeResult.get("state")) {
                showError(activeResult, R.string.active_fail);
            } else {
                showToast(R.string.active_success);
                // On success "result" holds the username; on failure the same key may hold an
                // ErrorResult, which showError reads.
                String username = (String) activeResult.get("result");
                String pwd = (String) activeResult.get("pwd");
                // Non-null only when the screen was started for a result, as launch() does;
                // start() leads to the else branch.
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("username", username);
                    intent.putExtra("password", pwd);
                    setResult(RESULT_OK, intent);
                } else {
                    LoginActivity.launchWithCredentials(this, username, pwd);
                }
                // Both paths finish this screen; in the first, setResult has already run, so the
                // caller receives the credentials.
                finish();
            }
        }
    }

    /**
     * Prefers the server's message when "result" is an ErrorResult with non-empty text. Otherwise
     * it shows the fallback, e.g. active_fail when "result" is missing or is not an ErrorResult.
     */
    private void showError(Map<String, Object> result, int fallback) {
        Object error = result.get("result");
        if (error instanceof ErrorResult && !StringUtils.isEmpty(((ErrorResult) error).getMsg())) {
            showToast(((ErrorResult) error).getMsg());
        } else {
            showToast(fallback);
        }
    }

    @Override
    public void onSmsCodeEvent(String code) {
        super.onSmsCodeEvent(code);
        // Ignores empty codes and events that arrive while the screen is closing.
        if (StringUtils.isEmpty(code) || isFinishing()) {
            return;
        }
        codeEdit.setText(code);
        // Because the countdown is stopped early, the button is reset here to its label and
        // enabled, so a new code can be requested at once.
        countDownTimer.cancel();
        vcodeButton.setText(R.string.get_vertify_code);
        vcodeButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep ticking after the screen is destroyed.
        countDownTimer.cancel();
    }
}
