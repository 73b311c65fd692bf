/*
 * Edits the user's nickname and signature and lets the user change the avatar. onCreate builds the
 * view and calls loadNickname; its response comes back through afterCrazyWork and fills the two
 * fields and the avatar. The confirm button runs validateInput and then submitNickname, whose
 * successful response sets RESULT_OK and finishes. afterCrazyWork tells the two responses apart by
 * stringResponse: 273 for the load and 274 for the update, the same numbers each request passes to
 * setRetryDelay. Tapping the avatar opens a ListDialog, and the pick, camera and crop results come
 * back to onActivityResult, which crops the image and then shows and uploads it.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.NicknameBean;
import com.veldafen.logic.HeadImageLoader;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.CircleImageView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置-昵称界面
 *
 */
public class SettingNickName extends BaseActivity{
	/**
	 * Looked up in initView and filled from the load response in afterCrazyWork.
	 */
	private CircleImageView avatarView;
	private EditText nicknameEdit,signatureEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_nickname);
		
		initView();
		
		// true shows a loading dialog during this first fetch.
		loadNickname(true);
	}
	
	@Override
	protected void initView() {
		super.initView();


		// Tapping this label reaches onClick's right_text branch, which opens the upvote record
		// screen.
		tvRightText.setText(R.string.upvoted_record);
		tvRightText.setVisibility(View.VISIBLE);

		avatarView = (CircleImageView) findViewById(R.id.logo);
		
		nicknameEdit = (EditText) findViewById(R.id.nickname);
		signatureEdit = (EditText) findViewById(R.id.signature);
		
		findViewById(R.id.nickname_help).setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		Button deleteBtn = ((Button) findViewById(R.id.delete_button));
		Button uploadBtn = ((Button) findViewById(R.id.upload_button));

		// The delete and upload buttons are relabelled; the cancel one only finishes, and the
		// confirm one validates and then submits.
		deleteBtn.setText(R.string.cancel);
		uploadBtn.setText(R.string.confirm);
		
		deleteBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.logo) {  //////点击头像
			showAvatarPicker();
		} else if (v.getId() == R.id.delete_button) {
			finish();
		} else if (v.getId() == R.id.upload_button) {
			if (validateInput()) {
				submitNickname();
			}
		} else if (v.getId() == R.id.nickname_help){
			showDescriptionDialog();
		} else if(v.getId() == R.id.right_text){
			UpvoteRecordActivity.startUpvoteRecord(this);
		}
	}
	
	//校验输入结果
	private boolean validateInput(){
		// Checks run in order and only the first failure shows a toast. Example: "  abcdefghi "
		// trims to 9 characters and fails the 8-character nickname limit. An empty signature
		// passes, while one of 21 characters fails.
		boolean feedback  = false;
		String nickname = nicknameEdit.getText().toString().trim();
		String signature = signatureEdit.getText().toString().trim();
		if (StringUtils.isEmpty(nickname)){
			showToast(R.string.please_input_nickname2);
		} else if(nickname.length()>8){
			showToast(R.string.nickname_length_limit);
		} else if(!StringUtils.isEmpty(signature)&&signature.length()>20){
			showToast(R.string.signature_length_limit);
		} else{
			feedback = true;
		}
		return feedback;
	}
	
	//获取昵称
	private void loadNickname(boolean popDialog){
		RequestManager mRequestManager = RequestManager.getInstance(this);
		mRequestManager.setListener(this);

		String url = mRequestManager.appendMapParams(ApiClient.nicknameUrl,null);
		// 273 is the value afterCrazyWork checks to route this response to the load branch.
		// popDialog chooses between DIALOG and NONE loading modes.
		mRequestManager.startRequests(
				new StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(url)
				.setBody(getString(R.string.acquire_nickname))
				.setRetryDelay(273)
				.setSuccessCallback(mRequestManager)
				.setConfig(popDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
				.build()
		);
	}
	
	//提交昵称
	private void submitNickname(){
		// Reads and trims the fields again, so the values sent are the ones validateInput just
		// accepted.
		String nickname = nicknameEdit.getText().toString().trim();
		String signature = signatureEdit.getText().toString().trim();
		
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("nickname",nickname);
		params.put("signature",signature);

		RequestManager mRequestManager = RequestManager.getInstance(this);
		mRequestManager.setListener(this);
		// The update is sent as a FORM request with 274 for routing, and it always shows a loading
		// dialog.
		String url = mRequestManager.appendMapParams(ApiClient.updateNicknameUrl,params);
		mRequestManager.startRequests(
				new StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(url)
				.setBody(getString(R.string.submiting_module))
				.setRetryDelay(274)
				.setSuccessCallback(mRequestManager)
				.setMethod(BaseRequest.HttpMethod.FORM.ordinal())
				.setConfig(BaseRequest.LoadingMode.DIALOG)
				.build()
		);
	}
	/**
	 * 网络请求回调.
	 */
	@Override
	public void afterCrazyWork(String result, int status, String messageId, int stringResponse,
			boolean isSuccess) {
		super.afterCrazyWork(result, status, messageId, stringResponse, isSuccess);
		// Skips all UI work for responses that arrive after the screen started finishing.
		if(isFinishing()) {
			return;
		}
		if(stringResponse == 273){ //获取昵称
			if (!isSuccess){
				// The server's error text is preferred; an empty one falls back to
				// get_nickname_fail.
				String msg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(msg)) {
					msg = getString(R.string.get_nickname_fail);
				}
				showToast(msg);
			}else{
				if(!StringUtils.isEmpty(result)){
					try {
						JSONObject object = new JSONObject(result);
						// Fields change only when "success" is true. A false flag, or a
						// JSONException that is only printed, leaves them as they were with no
						// toast.
						if (object.getBoolean("success")) {
							String dataStr = object.getString("data");
							Gson mapper = new Gson();
							NicknameBean bean = mapper.fromJson(dataStr, NicknameBean.class);
                            nicknameEdit.setText(bean.getNickname());
							
							signatureEdit.setText(bean.getSignature());
							// A logo of 0 shows the bundled icon; any other value is passed to
							// HeadImageLoader.loadHeadImage.
							if (bean.getLogo() == 0) {
								GlideHelper.with(this)
										.load(R.drawable.icon)
										.centerCrop()
										.into(avatarView);
							} else {
								HeadImageLoader loader = new HeadImageLoader(SettingNickName.this);
								loader.loadHeadImage(avatarView, bean.getLogo());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(getString(R.string.get_nickname_fail));
				}
			}
		}else if(stringResponse == 274){ //+设置昵称
			if (!isSuccess){
				// Same fallback as the load branch, using update_nickname_fail.
				String msg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(msg)) {
					msg = getString(R.string.update_nickname_fail);
				}
				showToast(msg);
			}else{
				if(!StringUtils.isEmpty(result)){
					try {
						JSONObject object = new JSONObject(result);
						// Only success true closes the screen, so a caller that used
						// startForResult sees RESULT_OK.
						if (object.getBoolean("success")) {
							showToast(R.string.update_nickname_success);
							setResult(RESULT_OK);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(getString(R.string.update_nickname_fail));
				}
			}
		}
	}

	private void showDescriptionDialog() {
		if (isFinishing())
			return;
		// Sets the title, message and confirm text on a ConfirmDialog; nothing is shown once the
		// activity is finishing.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setStyle(1);
	    dialog.setDialogTitle(getString(R.string.setting_describe));
	    dialog.setMessage(getString(R.string.setting_describe_content));
	    dialog.setConfirmText(getString(R.string.confirm));
	    dialog.showDialog();
	}

	/**
	 * Request codes for the gallery pick, the camera capture and the crop; onActivityResult
	 * switches on them.
	 */
	private final int REQUEST_PICK_IMAGE = 5;
	private final int REQUEST_CAMERA_IMAGE = 6;
	private final int REQUEST_CROP_IMAGE = 7;

	/**
	 * Options come from the change_head_pic array. The chosen item goes to
	 * SettingNickNameDialogListener, which receives both this activity and the dialog.
	 */
	private void showAvatarPicker(){
		String[] avatarItem = this.getResources().getStringArray(
				R.array.change_head_pic);
		LinearLayout mLines = (LinearLayout) ViewUtils.findView(SettingNickName.this.getWindow().getDecorView(),
                R.id.viewid);
		final ListDialog dialog = new ListDialog(SettingNickName.this,
				avatarItem, mLines);
		dialog.setCancelOnTouchOutside(true)
				.setDialogTitle(getString(R.string.change_head_pic))
				.show();
		dialog.setOnItemSelectedListener(new SettingNickNameDialogListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 0 is Activity.RESULT_CANCELED, so a cancelled pick, capture or crop does nothing.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				// The picked image's URI goes straight to cropping, and the crop result returns as
				// REQUEST_CROP_IMAGE.
				StringUtils.cropImage(this, intent.getData(), REQUEST_CROP_IMAGE);
				break;
			case REQUEST_CAMERA_IMAGE:
				// The camera path crops head.jpg from the image directory; without an SD card
				// nothing happens.
				if (StringUtils.hasSdCard()) {
					File temp = new File(StringUtils.getFilePath(
							StringUtils.FileType.IMAGE, "head.jpg"));
					StringUtils.cropImage(this, Uri.fromFile(temp), REQUEST_CROP_IMAGE);
				}
				break;
			case REQUEST_CROP_IMAGE:
				if (intent != null) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						// The cropped bitmap comes from the "data" extra. It is shown at once and
						// uploaded under a name with the current milliseconds, so each upload gets
						// a new file name.
						Bitmap interBmp = (Bitmap) extras.getParcelable("data");
						avatarView.setImageBitmap(interBmp);
						avatarView.uploadImageFile(this, interBmp,
								StringUtils.getFilePath(StringUtils.FileType.IMAGE, "head_" + System.currentTimeMillis() + ".jpg"));
					}
				}
				break;
		}
	}

	public static void start(Context context){
		Intent should = new Intent(context,SettingNickName.class);
		context.startActivity(should);
	}
	/**
	 * The context must be an Activity; any other context makes the cast throw ClassCastException.
	 */
	public static void startForResult(Context context, int requestCode) {
		Intent intent = new Intent(context, SettingNickName.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
