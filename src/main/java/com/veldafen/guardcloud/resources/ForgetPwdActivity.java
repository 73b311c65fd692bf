/*
 * Password recovery screen: the user enters a phone number, requests an SMS verification code,
 * then submits the code together with a new password typed twice. Both actions check the input on
 * screen first. They then go through the base activity's startLoad, loadData and refreshView
 * cycle, keyed by type 101 for the code request and type 103 for the reset. loadData keeps the API
 * reply in codeResult or findResult, and refreshView turns it into a toast, starts the countdown
 * or closes the screen. An incoming SMS code event fills in the code field and stops the countdown
 * early.
 */
package com.veldafen.guardcloud.resources;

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

public class ForgetPwdActivity extends BaseActivity {
	private static final String TAG = "ForgetPwdActivity";

	/** 手机号 */
	EditText phoneEdit;
	/** 验证码 */
	EditText vertifyEdit;
	/** 新密码 */
	EditText newPwdEdit;
	/** 确认密码 */
	EditText confirmPwdEdit;

	/** 获取验证码 */
	Button codeButton;
	/** 找回密码 */
	Button findButton;
	ApiClient dataService;
	/** 找回密码返回的结果 */
	Map<String, Object> findResult;
	/** 获取验证码返回的结果 */
	Map<String, Object> codeResult;
	
	/**
	 * Runs 90000 ms with a tick every 1000 ms, which is 90 ticks. It is started only by
	 * refreshView after a successful code request, and cancelled by an SMS code event or by
	 * onDestroy.
	 */
	CountDownTimer countDownTimer = new VerifyCodeTimer(this,
			90000L, 1000);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		dataService = ApiClient.getInstance(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(this.getString(R.string.findback_pwd));
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		vertifyEdit = (EditText) findViewById(R.id.user_vertify);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd);
		findButton = (Button) findViewById(R.id.find_btn);
		findButton.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.code_btn);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.code_btn) {
			requestVerifyCode(phoneEdit.getText().toString().trim());
		} else if (v.getId() == R.id.find_btn) {
			submitReset(phoneEdit.getText().toString().trim(), vertifyEdit
					.getText().toString().trim(), newPwdEdit.getText()
					.toString().trim(), confirmPwdEdit.getText().toString()
					.trim());
		}
	}

	/**
	 * 提交重置密码
	 */
	private void submitReset(String phone, String code, String newPwd,
			String confirmPwd) {
		// Checks run in order and only the first failure is reported. Example: a valid phone with
		// an empty code reports the missing code, even when both password fields are empty too.
		if (StringUtils.isBlank(phone)) {
			showToast(R.string.input_phone_num);
		} else if (!StringUtils.isValidPhone(phone)) {
			showToast(R.string.phone_format_unvalid);
		} else if (StringUtils.isBlank(code)) {
			showToast(R.string.input_vertify_code);
		} else if (StringUtils.isBlank(newPwd)) {
			showToast(R.string.input_pwd_please);
		} else if (!StringUtils.isValidPassword(newPwd)) {
			showToast(R.string.input_right_pwd);
		} else if (StringUtils.isBlank(confirmPwd)) {
			showToast(R.string.again_confirm_pwd);
		} else if (!StringUtils.isValidPassword(confirmPwd)) {
			showToast(R.string.input_right_pwd);
		} else if (!newPwd.equals(confirmPwd)) {
			showToast(R.string.twice_pwd_unsame);
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("type", 103);
			param.put("phone", phone);
			// Sending confirmPwd is the same as sending newPwd here, because the check just above
			// guarantees the two are equal.
			param.put("pwd", confirmPwd);
			param.put("code", code);
			this.startLoad(param);
		}
	}

	/**
	 * 申请验证码
	 */
	private void requestVerifyCode(String phone) {
		if (StringUtils.isBlank(phone)) {
			showToast(this.getString(R.string.input_phone_num));
		} else if (!StringUtils.isValidPhone(phone)) {
			showToast(getString(R.string.phone_format_unvalid));
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("type", 101);
			param.put("phone", phone);
			this.startLoad(param);
		}
	}

	@Override
	protected void loadData(Map<String, Object> param) {
		super.loadData(param);
		int type = (Integer) param.get("type");
		if (type == 103) {
			String phone = (String) param.get("phone");
			String pwd = (String) param.get("pwd");
			String code = (String) param.get("code");
			// The reset goes through dataService.register with phone, password and code; the reply
			// map stays in findResult for refreshView.
			findResult = dataService.register(phone, pwd, code);
		} else if (type == 101) {
			String phone = (String) param.get("phone");
			// The second argument 2 is passed to the API as is; the reply map stays in codeResult.
			codeResult = dataService.sendVerifyCode(phone, 2);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 103) {
			// A null reply, a false state without an ErrorResult, or a null ErrorResult all fall
			// back to the generic failure toast; otherwise the server's own message is shown.
			if (findResult == null) {
				this.showToast(this.getString(R.string.findback_pwd_fail));
			} else if (!(Boolean) findResult.get("state")) {
				if (findResult.get("result") == null) {
					this.showToast(this.getString(R.string.findback_pwd_fail));
				} else {
					ErrorResult err = (ErrorResult) findResult.get("result");
					if (err != null) {
						this.showToast(err.getMsg());
					} else {
						this.showToast(this.getString(R.string.findback_pwd_fail));
					}
				}
			} else {
				// On success the reply map is emptied and dropped before finishing, so onDestroy
				// finds nothing left to clear.
				this.showToast(R.string.findback_pwd_success);
				if (findResult != null) {
					findResult.clear();
					findResult = null;
				}
				finish();
			}
		} else if (type == 101) {
			if (codeResult == null) {
				this.showToast(this.getString(R.string.acquire_vcode_fail));
			} else if (codeResult.isEmpty()) {
				this.showToast(this.getString(R.string.acquire_vcode_fail));
			} else if (!(Boolean) codeResult.get("state")) {
				if (codeResult.get("result") != null) {
					ErrorResult err = (ErrorResult) codeResult.get("result");
					if (err != null) {
						this.showToast(err.getMsg());
					} else {
						this.showToast(this.getString(R.string.acquire_vcode_fail));
					}
				} else {
					this.showToast(this.getString(R.string.acquire_vcode_fail));
				}
			} else {
				// A missing status key counts as success; only an explicit false status keeps the
				// countdown from starting.
				if (codeResult.get("status") != null) {
					boolean flag = (Boolean) codeResult.get("status");
					if (!flag) {
						this.showToast(this.getString(R.string.acquire_vcode_fail));
					} else {
						countDownTimer.start();
					}
				} else {
					countDownTimer.start();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks once the activity is gone; any cached reply maps are
		// emptied as well.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (findResult != null) {
			findResult.clear();
		}
		if (codeResult != null) {
			codeResult.clear();
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean isLoading) {
		super.onRefreshHttpRequest(isLoading);
	}

	@Override
	public void onSmsCodeEvent(String code) {
		super.onSmsCodeEvent(code);
		// Ignores blank codes and any event that arrives while the activity is finishing.
		if (!StringUtils.isBlank(code) && !this.isFinishing()) {
			vertifyEdit.setText(code + "");
			// With the code filled in, the countdown stops and the button's label and enabled
			// state are restored, so a new code can be requested straight away.
			countDownTimer.cancel();
			codeButton.setText(R.string.get_vertify_code);
			codeButton.setEnabled(true);
		}
	}
}
