/*
 * Lets the user change the account phone number in two steps: request an SMS code for the typed
 * number, then submit number and code. Each request is a map tagged with a "type" code and passed
 * to startLoad. loadData makes the matching ApiClient call and keeps the reply in codeResult or
 * modifyResult, which refreshView reads for the same type code. A good code reply starts a
 * 90-second countdown; a good change updates the cached user JSON and returns the number to the
 * caller.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyPhoneActivity extends BaseActivity {

	private EditText phoneEdit, codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.modify_phone));
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.user_vertify);
		findViewById(R.id.btn_modify).setOnClickListener(this);
		codeBtn = (Button) findViewById(R.id.code_btn);
		codeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.code_btn) {
			requestCode();
		} else if (v.getId() == R.id.btn_modify) {
			submitModify();
		}
	}

	/**
	 * Checks in order: empty number, number format, empty code, and shows only the first failing
	 * message. The type 228 request is queued only when all three pass.
	 */
	private void submitModify() {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();

		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.input_phone_num);
		} else if (!StringUtils.isValidPhone(phone)) {
			showToast(R.string.phone_format_unvalid);
		} else if (StringUtils.isEmpty(code)) {
			showToast(R.string.input_vertify_code);
		} else {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("type", 228);
			args.put("phone", phone);
			args.put("code", code);

			startLoad(args);
		}
	}

	/**
	 * Needs only the number. The countdown starts only when refreshView accepts the reply, so a
	 * rejected request leaves the button enabled for another try.
	 */
	private void requestCode() {
		String phone = phoneEdit.getText().toString().trim();

		if (StringUtils.isEmpty(phone)) {
			showToast(getString(R.string.input_phone_num));
		} else if (!StringUtils.isPhoneNumber(phone)) {
			showToast(getString(R.string.phone_format_unvalid));
		} else {
			Map<String, Object> args = new HashMap<String, Object>();
			args.put("type", 101);
			args.put("phone", phone);

			startLoad(args);
		}
	}

	/**
	 * Kept in fields because refreshView receives only the type code, not the arguments or the
	 * reply.
	 */
	Map<String, Object> modifyResult;
	Map<String, Object> codeResult;

	@Override
	protected void loadData(Map<String, Object> args) {
		super.loadData(args);
		int type = (Integer) args.get("type");
		if (type == 228) {
			String phone = (String) args.get("phone");
			String code = (String) args.get("code");
			modifyResult = ApiClient.getInstance(this).verifyPhoneCode(phone, code);
			// The submitted number rides in the reply map so refreshView, which has no args, can
			// store it and return it.
			modifyResult.put("phone", phone);
		} else if (type == 101) {
			String phone = (String) args.get("phone");
			codeResult = ApiClient.getInstance(this).sendVerifyCode(phone, 4);
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if (type == 228) {
			if (modifyResult == null) {
				showToast(getString(R.string.modify_phone_fail));
			} else if (!(Boolean) modifyResult.get("state")) {
				if (modifyResult.containsKey("result")) {
					ErrorResult er = (ErrorResult) modifyResult.get("result");
					if (er != null) {
						showToast(er.getMsg());
					} else {
						showToast(R.string.modify_phone_fail);
					}
				} else {
					showToast(R.string.modify_phone_fail);
				}
			} else {
				// Rewrites the cached user JSON with only the telephone changed, so session
				// readers see the new number. Skipped when no JSON is cached.
				String userJson = UserSession.getInstance(this).getUserJson();
				if (!StringUtils.isEmpty(userJson)) {
					Gson jsonMapper = new Gson();
					AttachUserResult userBean = jsonMapper.fromJson(userJson, AttachUserResult.class);
					if (userBean != null) {
						userBean.setTelephone((String) modifyResult.get("phone"));
					}
					String newUserJson = jsonMapper.toJson(userBean, AttachUserResult.class);
					UserSession.getInstance(this).saveUserJson(newUserJson);
				}

				showToast(R.string.modify_phone_success);
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("modify_phone_action"));
				Intent intent = new Intent();
				intent.putExtra("phone", (String) modifyResult.get("phone"));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		//获取验证码
		else if (type == 101) {
			// A null or empty reply is a failure. Success needs state true and, only when a status
			// entry exists, status true too.
			if (codeResult == null || codeResult.isEmpty()) {
				showToast(getString(R.string.acquire_vcode_fail));
			} else {
				if (!(Boolean) codeResult.get("state")) {
					if ((codeResult.get("result") != null)) {
						ErrorResult er = (ErrorResult) codeResult.get("result");
						if (er != null) {
							showToast(er.getMsg());
						} else {
							showToast(getString(R.string.acquire_vcode_fail));
						}
					} else {
						showToast(getString(R.string.acquire_vcode_fail));
					}
				} else if (codeResult.get("status") != null && !(Boolean) codeResult.get("status")) {
					showToast(getString(R.string.acquire_vcode_fail));
				} else {
					codeTimer.start();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		if (modifyResult != null) {
			modifyResult.clear();
		}
		if (codeResult != null) {
			codeResult.clear();
		}
	}

	/**
	 * Starts the screen for a result, so the context must be an Activity. The new number comes
	 * back as the "phone" extra with RESULT_OK.
	 */
	public static void start(Context context, int mRequestCode) {
		Intent intent = new Intent(context, ModifyPhoneActivity.class);
		((Activity) context).startActivityForResult(intent, mRequestCode);
	}

	@Override
	public void onSmsCodeEvent(String code) {
		super.onSmsCodeEvent(code);
		// A received code fills the field and ends the countdown early, re-enabling the button.
		// isFinishing keeps a late event from touching a closing screen.
		if (!StringUtils.isEmpty(code) && !isFinishing()) {
			codeEdit.setText("" + code);
			codeTimer.cancel();
			codeBtn.setText(R.string.get_vertify_code);
			codeBtn.setEnabled(true);
		}
	}

	/**
	 * Runs 90 s with one tick per second. A tick shows whole seconds left, so 45,300 ms shows 45,
	 * and keeps the button disabled until onFinish restores it.
	 */
	CountDownTimer codeTimer = new CountDownTimer(90 * 1000L, 1000) {
		@Override
		public void onTick(long remaining) {
			codeBtn.setText(String.format(getString(R.string.send_again), remaining / 1000));
			codeBtn.setEnabled(false);
		}

		@Override
		public void onFinish() {
			codeBtn.setText(R.string.get_vertify_code);
			codeBtn.setEnabled(true);
		}
	};

	Button codeBtn;
}
