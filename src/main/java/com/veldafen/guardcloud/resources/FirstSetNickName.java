/*
 * First-time nickname prompt that lets the user either skip or open the nickname editor. Skipping,
 * pressing back or cancelling the editor all send the same form request to the nickname-status URL
 * and clear the firstNickname flag in the cached user JSON. A successful edit clears only the
 * local flag. Skip, back and any result coming back from the editor close the screen.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.StringUtils;

/**
 * 首次设置昵称
 *
 */
public class FirstSetNickName extends BaseActivity {
	
    /**
     * Tags the launch of the nickname editor, so onActivityResult can tell its result apart from
     * any other.
     */
    private static final int REQUEST_CODE_NICK_NAME = 100;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_set_nickl_name);
		initView();
    }
    @Override
    protected void initView() {
    	super.initView();
    	Button delete_button = (Button) findViewById(R.id.delete_button);
    	Button upload_button = (Button) findViewById(R.id.upload_button);
    	delete_button.setText(R.string.skip_setting);
    	upload_button.setText(R.string.setting_immediately);
    	
    	delete_button.setBackgroundResource(R.drawable.blue_wrapper_bg);
    	upload_button.setBackgroundResource(R.drawable.blue_wrapper_bg);
    	
    	delete_button.setTextColor(Color.parseColor("#3B8CFF"));
    	upload_button.setTextColor(Color.parseColor("#3B8CFF"));
    	delete_button.setOnClickListener(this);
    	upload_button.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.delete_button:
		{
			sendSkipRequest();
			finish();
		}
			
			break;
		case R.id.upload_button:
		{
			openSettingNickName();
		}
			break;
		default:
			break;
		}
    }
    private void sendSkipRequest() {
		final RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String requestUrl = requestManager.appendMapParams(
				ApiClient.updateNicknameStatusUrl, null);
		// Request code 272 with LoadingMode.NONE, so nothing is shown on screen while the activity
		// closes right after the request starts.
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(
				this).setUrl(requestUrl)
				.setRequestCode(272)
				.setListener(requestManager)
				.setMethod(BaseRequest.HttpMethod.FORM.ordinal())
				.setLoadingMode(BaseRequest.LoadingMode.NONE).build();
		RequestManager.getInstance(this).startRequests(request);
		// The local flag is cleared at once, without waiting for the server's reply, so the cached
		// user is marked as done even if the request later fails.
		clearFirstNicknameFlag();
	}

	private void clearFirstNicknameFlag(){
		// 修改本地的flag first
		String userJson = UserSession.getInstance(this).getUserJson();
		// Only a non-blank cached user JSON is rewritten; when there is no cached user, the method
		// does nothing.
		if (!StringUtils.isBlank(userJson)) {
			Gson jsonMapper = new Gson();
			AttachUserResult user = jsonMapper.fromJson(userJson,
					AttachUserResult.class);
			if (user != null) {
				user.setFirstNickname(false);
			}
			String json = jsonMapper
					.toJson(user, AttachUserResult.class);
			UserSession.getInstance(this).saveUserJson(json);
		}
	}
    private void openSettingNickName() {
    	SettingNickName.startForResult(this, REQUEST_CODE_NICK_NAME);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_NICK_NAME) {
			// Cancel counts as skipping and sends the skip request. OK means the editor saved a
			// nickname, so only the local flag needs clearing. Any other result code changes
			// nothing, but the screen still closes.
			if (resultCode == RESULT_CANCELED) {
				sendSkipRequest();
			} else if (resultCode == RESULT_OK) {
				clearFirstNicknameFlag();
			}
			finish();
		}
	}

	public static void start(Context context) {
    	context.startActivity(new Intent(context, FirstSetNickName.class));
    }
    @Override
    public void onBackPressed() {
    	// Back is handled like the skip button: the request is sent before the default back
    	// handling finishes the activity.
    	sendSkipRequest();
    	super.onBackPressed();
    }
}
