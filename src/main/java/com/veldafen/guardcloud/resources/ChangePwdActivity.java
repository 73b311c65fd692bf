/*
 * Changes the user's password. Three trimmed fields are checked locally, then a map tagged with
 * type 103 is passed to startLoad. loadData calls ApiClient.changePassword and stores the map it
 * returns in the shared result field, and refreshView(103) reads that field to show failure or
 * success. On success, a screen opened with loginChange set gets the new password back through
 * setResult before this screen finishes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
    public static final int REQUEST_CHANGE_PWD = 111110;
    EditText oldPwdInput;//原密码
    EditText newPwdInput;//新密码
    EditText confirmPwdInput;//确认密码
    Button submitButton;
    /**
     * Written by loadData and read by refreshView; its "state" key holds a Boolean and its
     * "result" key an ErrorResult on failure.
     */
    Map<String,Object> result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.txt_change_pwd_title));
        bindViews();
    }

    private void bindViews() {
        oldPwdInput = (EditText) findViewById(R.id.et_change_pwd_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_change_pwd_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_change_pwd_sure_pwd);
        submitButton = (Button) findViewById(R.id.btn_change_pwd_hand_up);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_change_pwd_hand_up) {
			String oldPwd = oldPwdInput.getText().toString().trim();
			String newPwd = newPwdInput.getText().toString().trim();
			String confirmPwd = confirmPwdInput.getText().toString().trim();
			submitChange(oldPwd, newPwd, confirmPwd);
		}
    }

    /**
     * Checks run in order and stop at the first failure: all fields non-empty, both new entries
     * valid per isValidPassword, then equal. Example: "abc" in new and confirm passes emptiness
     * but fails validity if isValidPassword rejects it, so no request is sent.
     */
    private void submitChange(String oldPwd, String newPwd, String confirm) {
        if (StringUtils.isEmpty(oldPwd)) {
            showToast(R.string.please_input_old_pwd);
            return;
        }
        if (StringUtils.isEmpty(newPwd)) {
            showToast(R.string.please_input_new_pwd);
            return;
        }
        if (StringUtils.isEmpty(confirm)) {
            showToast(R.string.again_confirm_pwd);
            return;
        }
        if (!StringUtils.isValidPassword(newPwd)) {
            showToast(R.string.input_right_pwd);
            return;
        }
        if (!StringUtils.isValidPassword(confirm)) {
            showToast(R.string.input_right_pwd);
            return;
        }
        if (!newPwd.equals(confirm)) {
            showToast(R.string.twice_pwd_unsame);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 103);
        map.put("oldpwd", oldPwd);
        // After the equality check, confirm and newPwd hold the same text.
        map.put("newpwd", confirm);
        startLoad(map);
    }
    
    /**
     * The context is cast to Activity, so callers must pass an Activity. loginChange decides
     * whether the new password is returned in the result.
     */
    public static void startForResult(Context context, final boolean loginChange, int requestCode) {
    	Intent intent = new Intent(context, ChangePwdActivity.class);
    	intent.putExtra("loginChange", loginChange);
    	((Activity)context).startActivityForResult(intent, requestCode);
    }
    
    public static void start(Context context) {
    	// Uses request code 0 and does not return the password.
    	startForResult(context, false, 0);
    }
    
    @Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// Only maps tagged 103 trigger the call; the 500 ms sleep comes after the call returns.
		if (((Integer) params.get("type")) == 103) {
			String oldPwd = (String) params.get("oldpwd");
			String newPwd = (String) params.get("newpwd");
			result = ApiClient.getInstance(this).changePassword(oldPwd, newPwd);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
    
    @Override
	protected void refreshView(int msg) {
		super.refreshView(msg);
		if (msg == 103) {
			// A null result means no answer map, and a generic failure is shown.
			if (result == null) {
				showToast(getString(R.string.modify_pwd_fail));
			} else {
				Boolean success = (Boolean) result.get("state");
				if (!success) {
					// If the failed answer carries no ErrorResult, the generic failure text is
					// used.
					ErrorResult errorResult = (ErrorResult) result.get("result");
					if (errorResult != null) {
						showToast(errorResult.getMsg());
					} else {
						showToast(getString(R.string.modify_pwd_fail));
					}
				} else {
					showToast(R.string.modify_pwd_success);
					if (result != null) {
						result.clear();
						result = null;
					}
					boolean isChange = getIntent().getBooleanExtra("loginChange", false);
					if (isChange) {
						Intent data = new Intent();
						// Re-reads the confirm field rather than the sent map; the two match
						// because submitChange checked their equality.
						final String newPwd = confirmPwdInput.getText().toString().trim();
						data.putExtra("newPwd", newPwd);
						setResult(RESULT_OK, data);
					}
					finish();
				}
			}
		}
	}
	
	@Override
	public void onRefreshHttpRequest(boolean refresh) {
		super.onRefreshHttpRequest(refresh);
	}
}
