/*
 * Gathers a person's real name and ID number, plus birthday and sex worked out from that number,
 * and either a face photo for manual review or a live-detection photo for the online check, then
 * passes them on to WriteRegisterInfoActivity as a JSON-serialized RegisterBean. In a normal
 * registration, the ID number is first checked with the server. That check may send the user to
 * login or offer activation instead. In the re-check and supplement modes, fields and photos are
 * prefilled from the user JSON stored in UserSession. Results from the camera, the album, live
 * detection and the ID-card recognizer arrive through onActivityResult and listener callbacks.
 * These callbacks write the shared photo paths and the authSuccess and liveDetectDone flags, which
 * validateInput, submitRegister and openWriteRegisterInfo read later.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IXMResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.guardcloud.resources.WriteRegisterInfoActivity.RegisterSource;
import com.veldafen.logic.LiveDetectController;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.UserSession;
import com.veldafen.api.ApiClient;
import com.veldafen.util.FileUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher for the ID field, its own click handler, the recognizer's result
 * listener and the live-detection result listener, so every callback lands on the fields below.
 */
public class PhotoRegisterActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, RecognitionController.ServiceResultListener, LiveDetectController.ResultListener {

	LinearLayout switchCheckModeLayout;
	TextView checkTypeText;

	/**
	 * Set from the stored auth result (0 counts as success) or by a successful onDetectFinished,
	 * and written back as authResult 0 or 1 in openWriteRegisterInfo.
	 */
	boolean authSuccess;
	/**
	 * True when any role passed in the "roles" extra is in the fixed list checked in
	 * initRegisterData. It shows the birthday row and makes validateInput copy the birthday text
	 * into the bean.
	 */
	boolean roleNeedsBirthday;
	/**
	 * Ordinal of a RegisterSource value taken from the "src" extra. It selects among normal
	 * registration, CHECK_AGAIN and SUPPLE_ACTION throughout the class.
	 */
	int registerMode;
	/**
	 * Result map from ApiClient.identifyCard, written in loadData and read in refreshView for task
	 * type 247.
	 */
	Map<String, Object> idCardCheckResult;
	LiveDetectController liveDetector;
	/**
	 * Created lazily by getRecognizer, so it stays null until recognition is needed; onDestroy
	 * relies on that.
	 */
	private RecognitionController idCardRecognizer;

	EditText iccardInput;
	EditText realNameInput;
	LinearLayout sexLayout;
	TextView sexText;
	LinearLayout birthdayLayout;
	TextView birthdayText;
	Button enterButton;
	TextView uploadProfileText;

	LinearLayout normalCheckTypeLayout;
	RelativeLayout imgThreeLayout;
	ImageView img3View;
	ImageView realImgThreeView;

	LinearLayout onlineCheckTypeLayout;
	RelativeLayout onlineImgOneLayout;
	ImageView onlineImgOneView;
	ImageView onlineRealImgOneView;

	/**
	 * "0" or "1", chosen from the parity of the second-to-last ID digit in onTextChanged or
	 * initRegisterData, and copied into the bean by validateInput.
	 */
	String sexCode = "0";

	/**
	 * Built in initRegisterData and filled in step by step by prefill, validateInput and
	 * fillIccardPaths before it is serialized.
	 */
	RegisterBean registerBean = null;
	/**
	 * Set to the captured ID-card image path, but that file is deleted right after the
	 * recognizability check in onActivityResult.
	 */
	private String idCardPhotoPath = "";
	/**
	 * Local face photo used in manual mode, from a camera crop result or a copy of an album pick.
	 */
	private String facePhotoPath = "";
	/**
	 * Local file holding the live-detection image, used in online mode.
	 */
	private String livePhotoPath = "";
	/**
	 * Carries the output path chosen before a capture starts over to onActivityResult, which reads
	 * it once the result comes back.
	 */
	String tempPhotoPath = "";
	boolean fromAlbum = false;
	/**
	 * Once true, submitRegister runs server verification instead of opening the info screen
	 * directly. It is set after any OK live-detection result, even one with no bytes, and on
	 * submit in CHECK_AGAIN online mode.
	 */
	boolean liveDetectDone;

	/**
	 * Compared with IXMResult.getStatus() in refreshView; STATE_ACTIVE means the ID number already
	 * belongs to an active account.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;

	/**
	 * A stored authType of 1 maps to AUTH_TYPE_ONLINE and anything else to AUTH_TYPE_MANUAL;
	 * isOnlineCheck tests only for AUTH_TYPE_ONLINE.
	 */
	public static final int AUTH_TYPE_MANUAL = 0;
	public static final int AUTH_TYPE_ONLINE = 1;

	/**
	 * Distinct request codes that onActivityResult uses to route each returned result;
	 * REQUEST_LIVE_DETECT is handed to the live detector.
	 */
	private static final int REQUEST_CAPTURE_ID = 100;
	private static final int REQUEST_CAPTURE_OTHER = 101;
	private static final int REQUEST_CROP_PHOTO = 102;
	public static final int REQUEST_PICK_IMAGE = 103;
	public static final int REQUEST_WRITE_INFO = 104;
	public static final int REQUEST_LIVE_DETECT = 1012;

	int authType = 0;

	/**
	 * View id that an album pick is meant for. It is set in onCreate and pickFromAlbum and read by
	 * handleCroppedPhoto, which acts only for real_img_three.
	 */
	int photoTargetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_register_screen);
		// registerMode must be read before initView, because initRegisterData branches on it.
		registerMode = getIntent().getIntExtra("src", RegisterSource.NORMAL_REGISTER.ordinal());
		photoTargetId = R.id.real_img_one;
		initView();
		liveDetector = new LiveDetectController(this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.realname_identify_string));
		iccardInput = (EditText) findViewById(R.id.iccard_input);
		// The watcher is attached before initRegisterData runs, so prefilling the ID field there
		// already fires onTextChanged and fills in birthday and sex.
		iccardInput.addTextChangedListener(this);
		realNameInput = (EditText) findViewById(R.id.realname);
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		sexText = (TextView) sexLayout.findViewById(R.id.sex_input);
		birthdayLayout = (LinearLayout) findViewById(R.id.borthday_layout);
		birthdayText = (TextView) birthdayLayout.findViewById(R.id.borthday);
		enterButton = (Button) findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);
		uploadProfileText = (TextView) findViewById(R.id.upload_profile);

		normalCheckTypeLayout = (LinearLayout) findViewById(R.id.normal_check_type);
		imgThreeLayout = (RelativeLayout) findViewById(R.id.imgthree_layout);
		imgThreeLayout.setOnClickListener(this);
		img3View = (ImageView) findViewById(R.id.img3);
		realImgThreeView = (ImageView) findViewById(R.id.real_img_three);
		realImgThreeView.setOnClickListener(this);

		switchCheckModeLayout = (LinearLayout) findViewById(R.id.switch_check_mode_layout);
		checkTypeText = (TextView) switchCheckModeLayout
				.findViewById(R.id.iccard_check_type);
		switchCheckModeLayout.setOnClickListener(this);

		onlineCheckTypeLayout = (LinearLayout) findViewById(R.id.online_check_type);
		onlineImgOneLayout = (RelativeLayout) findViewById(R.id.online_imgone_layout);
		onlineImgOneView = (ImageView) findViewById(R.id.online_imgone);
		onlineRealImgOneView = (ImageView) findViewById(R.id.online_real_imgone);
		onlineRealImgOneView.setOnClickListener(this);
		onlineImgOneLayout.setOnClickListener(this);
		findViewById(R.id.auto_rec).setOnClickListener(this);

		initRegisterData();

	}

	private void initRegisterData() {
		registerBean = new RegisterBean();
		List<String> roles = getIntent().getStringArrayListExtra("roles");
		// A single matching role is enough; the loop does not stop early, but later matches change
		// nothing.
		if (roles != null && !roles.isEmpty()) {
			for (String role : roles) {
				if (role.equals("UG_OFT") || role.equals("UG_110")
						|| role.equals("UG_VTP") || role.equals("UG_HCD")
						|| role.equals("UG_FJ") || role.equals("UG_COURIER")) {
					roleNeedsBirthday = true;
				}
			}
		}
		if (roleNeedsBirthday) {
			birthdayLayout.setVisibility(View.VISIBLE);
			uploadProfileText
					.setText(getString(R.string.photo_register_normal_method_help_string));
		} else {
			birthdayLayout.setVisibility(View.GONE);
			uploadProfileText
					.setText(getString(R.string.photo_register_normal_method_society_string));
		}
		// In normal registration the stored user JSON is parsed but not applied, because the
		// branch below excludes that mode.
		String userJson = UserSession.getInstance(this).getUserInfoJson();
		if (!StringUtils.isEmpty(userJson)) {
			Gson jsonMapper = new Gson();
			AttachUserResult attachUserResult = jsonMapper.fromJson(userJson,
					AttachUserResult.class);
			if (attachUserResult != null && registerMode != RegisterSource.NORMAL_REGISTER
					.ordinal()) {
				if (!StringUtils.isEmpty(attachUserResult.getUsername())) {
					registerBean.setUsername(attachUserResult.getUsername());
				}
				if (!StringUtils.isEmpty(attachUserResult.getRealName())) {
					realNameInput.setText(attachUserResult.getRealName());
					registerBean.setRealName(attachUserResult.getRealName());
				}
				if (!StringUtils.isEmpty(attachUserResult.getCard())) {
					// This setText triggers onTextChanged, so for a valid 18-digit number the
					// birthday and sexCode are set here before the stored birthday is looked at.
					iccardInput.setText(attachUserResult.getCard());
					registerBean.setCard(attachUserResult.getCard());
				}
				// Copied even when empty, so the bean keeps the stored value until validateInput
				// overwrites it from birthdayText.
				registerBean.setBirthday(attachUserResult.getBirthday());
				if (roleNeedsBirthday) {
					if (!StringUtils.isEmpty(attachUserResult.getBirthday())) {
						birthdayText.setText(attachUserResult.getBirthday());
					} else {
						String card = attachUserResult.getCard();
						// Same rule as onTextChanged: exactly 18 characters with the first 17
						// numeric, so the last one may be a letter.
						if (!StringUtils.isEmpty(card) && card.length() == 18
								&& StringUtils.isNumeric(card.subSequence(0, card.length() - 1).toString())) {
							StringBuffer stringBuffer = new StringBuffer();
							// Takes characters 6–9, 10–11 and 12–13. For example,
							// 123456200001021234 gives 2000-01-02.
							stringBuffer.append(card.subSequence(6, 10))
									.append("-").append(card.subSequence(10, 12))
									.append("-").append(card.subSequence(12, 14));
							birthdayText.setText(stringBuffer);
							// Parses the 17th character (index 16). In the example above it is 3,
							// which is odd, so sexCode becomes "0"; an even digit gives "1".
							int num = Integer.valueOf(card.subSequence(
									card.length() - 2, card.length() - 1).toString());
							sexText.setText(num % 2 == 0 ? "女" : "男");
							sexCode = num % 2 == 0 ? "1" : "0";
						}
					}
				}
				applyUserResult(attachUserResult);
				// This runs after applyUserResult has already picked the check-type layout from
				// the stored auth type. Only the later validation and submission see manual mode.
				if (registerMode == RegisterSource.SUPPLE_ACTION.ordinal()) {
					switchCheckModeLayout.setVisibility(View.GONE);
					findViewById(R.id.show_txt).setVisibility(View.GONE);
					uploadProfileText.setVisibility(View.GONE);
					setAuthType(PhotoRegisterActivity.AUTH_TYPE_MANUAL);
					realNameInput.setEnabled(true);
					tvMiddleTitle.setText(getString(R.string.info_supple_title));
				}
			}
		}
	}

	/**
	 * Sets the auth type and result from the stored user, shows any existing card photo, and
	 * copies the stored card images into the bean. A non-empty cardPhoto then lets
	 * checkPhotoExists pass without a local file.
	 */
	private void applyUserResult(AttachUserResult attachUserResult) {
		if (attachUserResult != null) {
			if (registerMode != RegisterSource.NORMAL_REGISTER.ordinal()) {
				setAuthType( attachUserResult.getAuthType() == 1 ? PhotoRegisterActivity.AUTH_TYPE_ONLINE : PhotoRegisterActivity.AUTH_TYPE_MANUAL);
				// A stored auth result of 0 is treated as success; any other value is treated as
				// failure.
				setAuthSuccess(attachUserResult.getAuthResult() != 0 ? false : true);
			}
			// CHECK_AGAIN builds its thumbnail URL from the card photo open key with
			// buildDownloadUrl. SUPPLE_ACTION below uses the cardPhoto value with buildVideoUrl.
			// Both request 120 by 120.
			if (registerMode == RegisterSource.CHECK_AGAIN
					.ordinal()) {
				if (!isOnlineCheck() ) {
					if (!StringUtils.isEmpty(attachUserResult
							.getCardPhotoOpenKey())) {
						img3View.setVisibility(View.GONE);
						realImgThreeView.setVisibility(View.VISIBLE);
						String cardPhotoUrl = ApiClient.getInstance(this).buildDownloadUrl(String.valueOf(attachUserResult.getCardPhotoOpenKey()),0, 120, 120, false, false);
						GlideHelper.with(this).load((Object) cardPhotoUrl).asBitmap().into(realImgThreeView);
					}
				} else {
					if (!StringUtils.isEmpty(attachUserResult
							.getCardPhotoOpenKey())) {
						onlineImgOneView.setVisibility(View.GONE);
						onlineRealImgOneView.setVisibility(View.VISIBLE);
						String cardPhotoUrl = ApiClient.getInstance(this).buildDownloadUrl(String.valueOf(attachUserResult.getCardPhotoOpenKey()),0, 120, 120, false, false);
						// In online mode the image goes to a PhotoLoadTarget rather than straight
						// into an ImageView.
						GlideHelper.with(this).load(cardPhotoUrl).asBitmap().into(new PhotoLoadTarget(this));	
					}
				}
			} else if (registerMode == RegisterSource.SUPPLE_ACTION.ordinal()) {
				if (!isOnlineCheck() ) {
					if (!StringUtils.isEmpty(attachUserResult.getCardPhoto())) {
						img3View.setVisibility(View.GONE);
						realImgThreeView.setVisibility(View.VISIBLE);
						String cardPhotoUrl = ApiClient.getInstance(this).buildVideoUrl(String.valueOf(attachUserResult.getCardPhoto()), 0, 120, 120, false, false);
						GlideHelper.with(this).load(cardPhotoUrl).asBitmap().into(realImgThreeView);
					}
				} else {
					if (!StringUtils.isEmpty(attachUserResult.getCardPhoto())) {
						onlineImgOneView.setVisibility(View.GONE);
						onlineRealImgOneView.setVisibility(View.VISIBLE);
						String cardPhotoUrl = ApiClient.getInstance(this).buildVideoUrl(String.valueOf(attachUserResult.getCardPhoto()), 0, 120, 120, false, false);
						GlideHelper.with(this).load(cardPhotoUrl).asBitmap().into(new PhotoLoadTargetAlt(this));
					}
				}
			}  
			registerBean.setCardBack(attachUserResult.getCardBack());
			registerBean.setCardFront(attachUserResult.getCardFront());
			registerBean.setCardPhoto(attachUserResult.getCardPhoto());
			if (registerMode != RegisterSource.NORMAL_REGISTER.ordinal()) {
				registerBean.setAuthType(attachUserResult.getAuthType());
				registerBean.setAuthResult(attachUserResult.getAuthResult());
				// Shows only the photo area that matches the auth type and sets the switch label
				// to match.
				if(!isOnlineCheck()){
					//人工审核
					onlineCheckTypeLayout.setVisibility(View.GONE);
					normalCheckTypeLayout.setVisibility(View.VISIBLE);
					checkTypeText.setText(getString(R.string.manual_check_register));
				}else{
					onlineCheckTypeLayout.setVisibility(View.VISIBLE);
					normalCheckTypeLayout.setVisibility(View.GONE);
					checkTypeText.setText(getString(R.string.manual_register_string));
				}
			}
		
		}
	}

	
	private void setAuthSuccess(boolean b) {
		this.authSuccess = b;
	}

	void setAuthType(int a) {
		this.authType = a;
	}

	private int getAuthType() {
		return authType;
	}

	private boolean isOnlineCheck() {
		if (authType == PhotoRegisterActivity.AUTH_TYPE_ONLINE) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Checked apart from the switch below, so a click on the mode switch also falls through to
		// its default branch.
		if (view.getId() == R.id.switch_check_mode_layout) {
			showCheckTypeDialog(PhotoRegisterActivity.this);
		}
		switch (view.getId()) {
		case R.id.enter_btn:

			// validateInput also fills the bean (groups, name, card, sex, birthday, photo paths),
			// so it has to run before any path that opens the info screen.
			if (validateInput()) {
				if (registerMode == RegisterSource.NORMAL_REGISTER.ordinal()) {
					checkIdCardRegistered(iccardInput.getText().toString()
							.trim());
				} else if (registerMode == RegisterSource.CHECK_AGAIN
						.ordinal() || registerMode == RegisterSource.SUPPLE_ACTION.ordinal()) {
					// For CHECK_AGAIN in online mode, the flag is forced on so submitRegister
					// sends the data for verification, even if no new live detection has run.
					if (registerMode == RegisterSource.CHECK_AGAIN
							.ordinal() && isOnlineCheck()) {
						liveDetectDone = true;
					}
					submitRegister();
				}
			}
			break;
		case R.id.real_img_one:
		case R.id.imgone_layout:
			showPhotoSourceDialog(PhotoRegisterActivity.this, R.id.real_img_one);
			break;
		case R.id.real_img_two:
		case R.id.imgtwo_layout:
			showPhotoSourceDialog(PhotoRegisterActivity.this, R.id.real_img_two);
			break;
		case R.id.real_img_three:
		case R.id.imgthree_layout:
			showPhotoSourceDialog(PhotoRegisterActivity.this, R.id.real_img_three);
			break;
		case R.id.online_real_imgone:
		case R.id.online_imgone_layout: {
			startLiveDetect();
			break;
		}
		case R.id.auto_rec: {
			// The timestamped name gives each capture its own file; onActivityResult reads the
			// path back through tempPhotoPath.
			tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_"
					+ System.currentTimeMillis() + ".jpg");
			// Captures with REQUEST_CAPTURE_ID, which sends the image to ID-card recognition
			// rather than to a photo slot.
			pickImage(tempPhotoPath, REQUEST_CAPTURE_ID, R.id.real_img_one);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Manual mode, or online mode before live detection, goes straight to the info screen.
	 * Otherwise the live detector verifies the card number and name, and a successful result comes
	 * back through onDetectFinished.
	 */
	final void submitRegister() {
		if (!isOnlineCheck() || !liveDetectDone) {
			openWriteRegisterInfo();
		} else {
			liveDetector.startVerification(iccardInput.getText().toString().trim(),
					realNameInput.getText().toString().trim());
		}
	}

	/**
	 * Starts the registration check as task type 247; loadData and refreshView pick it up by that
	 * same type value.
	 */
	private void checkIdCardRegistered(String trim) {
		if (StringUtils.isEmpty(trim)) {
			showToast(R.string.please_input_idcard);
		} else {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("type", 247);
			dataMap.put("idcard", trim);
			startLoad(dataMap, true);
		}
	}

	@Override
	protected void loadData(Map<String, Object> dataMap) {
		super.loadData(dataMap);
		if (dataMap == null) {
			return;
		}
		// Only task type 247 stores a result here, in idCardCheckResult, for refreshView to read.
		int taskType = (Integer) dataMap.get("type");
		if (taskType == 247) {
			String idcard = (String) dataMap.get("idcard");
			idCardCheckResult = ApiClient.getInstance(this).identifyCard(
					idcard);
		}
	}

	@Override
	protected void refreshView(int flag) {
		super.refreshView(flag);
		if (flag == 247) {
			// A null or empty response does not block the user; registration goes on to the info
			// screen without running submitRegister's verification branch.
			if (idCardCheckResult == null) {
				openWriteRegisterInfo();
				return;
			}
			if (idCardCheckResult.isEmpty()) {
				openWriteRegisterInfo();
				return;
			}
			Boolean state = (Boolean) idCardCheckResult.get("state");
			if (state) {
				IXMResult result = (IXMResult) idCardCheckResult.get("result");
				if (result != null) {
					// An active account is sent to login with its telephone prefilled. An inactive
					// one with a telephone gets the activate-or-continue prompt. With no
					// telephone, registration goes on through submitRegister.
					if (result.getStatus() == STATE_ACTIVE) {
						showToast(R.string.account_has_active_login);
						LoginActivity.launchWithCredentials(
								this ,result.getTelephone(), "");
					} else {
						if (!StringUtils.isEmpty(result.getTelephone())) {
							promptActivate(result.getTelephone(),
									result.getUserGroupText());
						} else {
							submitRegister();
						}
					}
				} else {
					submitRegister();
				}
			} else {
				// On a failed check, a server error message is shown and the user stays here. If
				// there is no error object, registration goes on.
				if (idCardCheckResult.containsKey("result")) {
					ErrorResult errorResult = (ErrorResult) idCardCheckResult
							.get("result");
					if (errorResult != null) {
						showToast(errorResult.getMsg());
					} else {
						openWriteRegisterInfo();
					}
				} else {
					openWriteRegisterInfo();
				}
			}
		}
	}

	/**
	 * The username parameter receives the account's telephone from refreshView. Nothing is shown
	 * when it is empty or the activity is finishing.
	 */
	private void promptActivate(String username, String userGroupText) {
		if (!StringUtils.isEmpty(username) && !isFinishing()) {
			ConfirmDialog mDialog = new ConfirmDialog(this);
			mDialog.setStyle(2);
			mDialog.setRightText(getString(R.string.continue_register));
			mDialog.setLeftText(getString(R.string.intime_active));
			mDialog.setMessage(String.format(getString(R.string.confirm_active_register_ixm_format), userGroupText, username));
			// The right button continues registration and the left one goes to activation with
			// that telephone; each callback gets the dialog.
			mDialog.setRightListener(new PhotoRegisterSubmitCallback(this, mDialog));
			mDialog.setLeftListener(new PhotoRegisterActivateCallback(this, mDialog, username));
			mDialog.showDialog();
		}
	}

	private void openWriteRegisterInfo() {
		Gson jsonMapper = new Gson();
		// authResult follows the stored convention of 0 for success and 1 for failure. Manual mode
		// sets only the auth type and leaves any earlier authResult as it was.
		if (isOnlineCheck()) {
			registerBean.setAuthType(getAuthType());
			registerBean.setAuthResult(authSuccess ? 0 : 1);
		} else {
			registerBean.setAuthType(AUTH_TYPE_MANUAL);
		}
		registerBean.setCard(iccardInput.getText().toString().trim());
		registerBean.setRealName(realNameInput.getText().toString().trim());
		String registerInfoJson = jsonMapper.toJson(registerBean,
				RegisterBean.class);
		Intent intent = new Intent(this, WriteRegisterInfoActivity.class);
		intent.putExtra("register_info",
				registerInfoJson);
		intent.putExtra("src", registerMode);
		// When the info screen returns RESULT_OK, onActivityResult finishes this activity as well.
		startActivityForResult(intent, REQUEST_WRITE_INFO);
	}

	/**
	 * Fields are checked in a fixed order and the first failure shows its message and returns
	 * false. Values that passed earlier are already written into the bean by then.
	 */
	private boolean validateInput() {
		List<String> list = getIntent().getStringArrayListExtra("roles");
		if (list == null || list.isEmpty()) {
			showToast(R.string.user_group_empty);
			return false;
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Joins the roles with commas and removes the trailing one, so ["A","B"] becomes "A,B".
		for (String string : list) {
			stringBuilder.append(string).append(",");
		}
		if (stringBuilder.length() > 0) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		registerBean.setUserGroups(stringBuilder.toString());

		String realName = realNameInput.getText().toString().trim();
		if (StringUtils.isEmpty(realName)) {
			showToast(R.string.input_realname);
			return false;
		}
		registerBean.setRealName(realName);
		String cardNo = iccardInput.getText().toString().trim();
		if (StringUtils.isEmpty(cardNo)) {
			showToast(R.string.input_iccard_number);
			return false;
		}
		if (!StringUtils.isIdCardNumber(cardNo)) {
			showToast(R.string.iccard_number_fornat_error);
			return false;
		}
		registerBean.setCard(cardNo);
		registerBean.setSex(sexCode);
		if (roleNeedsBirthday) {
			String birthday = birthdayText.getText().toString().trim();
			registerBean.setBirthday(birthday);
		}
		// Photo checks come last, and fillIccardPaths runs only when a photo is available.
		if(!checkPhotoExists()){
			return false;
		}
		fillIccardPaths();
		return true;
	}

	/**
	 * Uses facePhotoPath in manual mode and livePhotoPath in online mode for both faceIccardPath
	 * and iccards. The trailing-comma trim only changes a path that itself ends in a comma.
	 */
	private void fillIccardPaths() {
		StringBuilder stringBuilder = new StringBuilder();
		if(!isOnlineCheck()){
			if (!StringUtils.isEmpty(facePhotoPath)) {
				stringBuilder.append(facePhotoPath);
			}
			//填充正面
			registerBean.setFaceIccardPath(facePhotoPath);
			if (stringBuilder.length() > 0
					&& stringBuilder.toString().endsWith(",")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			registerBean.setIccards(stringBuilder.toString());
		}else{
			if (!StringUtils.isEmpty(livePhotoPath)) {
				stringBuilder.append(livePhotoPath);
			}
			registerBean.setFaceIccardPath(livePhotoPath);
			if (stringBuilder.length() > 0
					&& stringBuilder.toString().endsWith(",")) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			registerBean.setIccards(stringBuilder.toString());
		}
	}

	/**
	 * An existing cardPhoto from the stored user is accepted without a local file. Otherwise the
	 * path for the current mode must name an existing file, so a path that was never set fails
	 * with that mode's message.
	 */
	private boolean checkPhotoExists() {
		boolean allPhotoReady = false;
		if (!isOnlineCheck()) {
			if (StringUtils.isEmpty(registerBean.getCardPhoto())) {
				File faceFile = new File(facePhotoPath);
				if (!faceFile.exists()) {
					showToast(R.string.iccard_face_empty2);
				} else {
					allPhotoReady = true;
				}
			} else {
				allPhotoReady = true;
			}
		} else {
			if (StringUtils.isEmpty(registerBean.getCardPhoto())) {
				File liveDetectFile = new File(livePhotoPath);
				if (!liveDetectFile.exists()) {
					showToast(R.string.iccard_live_detect_empty);
				} else {
					allPhotoReady = true;
				}
			} else {
				allPhotoReady = true;
			}
		}
		return allPhotoReady;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Runs on every edit, so the derived birthday and sex follow the number typed in. Input of any
	 * length other than 18 leaves the earlier derived values as they are.
	 */
	@Override
	public void onTextChanged(final CharSequence s, int start, int before,
			int count) {
		// 18-digit ID number: derive birthday and sex from it
		if (s.length() == 18
				&& StringUtils.isNumeric(s.subSequence(0, s.length() - 1)
						.toString())) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(s.subSequence(6, 10)).append("-")
					.append(s.subSequence(10, 12)).append("-")
					.append(s.subSequence(12, 14));
			birthdayText.setText(stringBuffer);
			// Same parity rule as in initRegisterData: an even 17th character gives sexCode "1"
			// and an odd one gives "0".
			int num = Integer.valueOf(s.subSequence(s.length() - 2, s.length() - 1).toString());
			sexText.setText(num % 2 == 0 ? "女" : "男");
			sexCode = num % 2 == 0 ? "1" : "0";

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * The dialog cannot be dismissed by tapping outside; the chosen item goes to
	 * PhotoMethodSelectListener together with the array of options.
	 */
	public void showCheckTypeDialog(Context context) {
		String[] checkTypeArr = getResources().getStringArray(
				R.array.iccard_check_type_array2);
		ListDialog listDialog = new ListDialog(context, checkTypeArr, null);
		listDialog.setOutsideCancelable(false).show();
		listDialog.setItemListener(new PhotoMethodSelectListener(this, listDialog, checkTypeArr));
	}

	/**
	 * Offers two sources, camera or album, and passes viewId to the chooser listener so the result
	 * can be matched to its photo slot.
	 */
	public void showPhotoSourceDialog(Context context, int viewId) {
		String[] strArr = { "拍照", "相册" };
		LinearLayout view = (LinearLayout) ViewUtils.findView(getWindow()
				.getDecorView(), R.id.viewid);
		ListDialog listDialog = new ListDialog(context, strArr, view);
		listDialog.setOutsideCancelable(false).show();
		listDialog.setItemListener(new PhotoRegisterImageChooserListener(this, listDialog, viewId, context));
	}
	
	public void pickFromAlbum(Activity activity, int id) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
		// Recorded after the picker starts, which is still in time because the result only arrives
		// later, in onActivityResult, and handleCroppedPhoto reads it there.
		photoTargetId = id;
	}

	void pickImage(String imagePath, int requestCode, int viewId) {
		// The real_img_three slot uses MediaPicker.captureVideoFile; every other slot uses
		// capturePhotoAlt.
		if (viewId == R.id.real_img_three) {
			MediaPicker.captureVideoFile(this, imagePath, requestCode);
		} else {
			MediaPicker.capturePhotoAlt(this, imagePath, requestCode);
		}
	}

	/**
	 * Requires both the ID number and the real name before live detection starts; the captured
	 * image comes back under REQUEST_LIVE_DETECT.
	 */
	private void startLiveDetect() {

		String card = iccardInput.getText().toString().trim();
		if(StringUtils.isEmpty(card)){
			showToast(R.string.before_live_detect_iccard_need);
			return;
		}
		String realName = realNameInput.getText().toString().trim();
		if(StringUtils.isEmpty(realName)){
			showToast(R.string.before_live_detect_realname_need);
			return;
		}
		liveDetector.startLiveDetect(REQUEST_LIVE_DETECT, true);
	}

	/**
	 * Checks picture bytes, ID number and name in that order before queuing task type 234. The
	 * image travels as raw bytes under "picData", not as a file path.
	 */
	private void uploadLivePhoto(byte[] picData, String iccard, String realName) {
		if(picData == null){
			showToast(R.string.before_live_detect_picdata_need);
			return;
		}
		if(StringUtils.isEmpty(iccard)){
			showToast(R.string.before_live_detect_iccard_need);
			return;
		}
		if(StringUtils.isEmpty(realName)){
			showToast(R.string.before_live_detect_realname_need);
			return;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("type", 234);
		dataMap.put("picData", picData);// 活体检测传图片流的方式
		dataMap.put("iccard", iccard);
		dataMap.put("realName", realName);
		startLoad(dataMap, true);
	}

	private void doNothing() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tested on the field rather than through getRecognizer, so no recognizer is created just
		// to be released.
		if (idCardRecognizer != null) {
			getRecognizer().unbindAll();
		}
	}

	private void loadImageInto(ImageView imageView, String photoData) {
		if (imageView != null && !StringUtils.isEmpty(photoData)) {
			GlideHelper.with(this).load((Object) photoData).asBitmap().into(imageView);
		}
	}

	
	/**
	 * Registers this activity as listener on creation, so onServiceConnected and
	 * onIDCardRecogCompleted are delivered here.
	 */
	private RecognitionController getRecognizer() {
		if (idCardRecognizer == null) {
			idCardRecognizer = new RecognitionController(this);
			idCardRecognizer.setListener(this);
		}
		return idCardRecognizer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			String filePath;
			if (requestCode == REQUEST_CAPTURE_ID) {
				idCardPhotoPath = tempPhotoPath;
				filePath = idCardPhotoPath;
				if (StringUtils.isRecognizable(filePath,
						StringUtils.CardType.IDCARD)) {
					// Switches the recognizer to service 1; onServiceConnected then starts ID-card
					// recognition for that service.
					getRecognizer().switchMode(1);
					showToast(R.string.doing_recognize);
				} else {
					showToast(R.string.cannot_recognize);
				}
				// The capture is deleted in both branches once the check is done.
				File imgFile = new File(filePath);
				if (imgFile.exists()) {
					imgFile.delete();
				}
			} else if (requestCode == REQUEST_CROP_PHOTO) {
				facePhotoPath = tempPhotoPath;
				fromAlbum = false;
				// Compresses the face photo at quality 80 and shows it only if compression
				// succeeds.
				if (StringUtils.compressImage(this, facePhotoPath, 80)) {
					img3View.setVisibility(View.GONE);
					realImgThreeView.setVisibility(View.VISIBLE);
					// 回显实拍人脸照片
					loadImageInto(realImgThreeView, facePhotoPath);
				}
			} else if (requestCode == REQUEST_PICK_IMAGE) {
				fromAlbum = true;
				String filePath2 = FileUtils.getPathFromUri(this, data.getData());
				handleCroppedPhoto(filePath2);
			} else if (requestCode == REQUEST_LIVE_DETECT) {
				byte[] liveBytes = liveDetector.extractResultBytes(data);
				// Set before the bytes are checked, so an OK result with no image still switches
				// submitRegister to verification.
				liveDetectDone = true;
				if (liveBytes != null) {
					tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE,
							"regICCard_" + System.currentTimeMillis() + ".jpg");
					livePhotoPath = tempPhotoPath;
					StringUtils.writeBytes(liveBytes, livePhotoPath);
					// The live image is written to a new timestamped file and compressed at
					// quality 100. Success shows it in the online slot and failure shows a toast.
					if (StringUtils.compressImage(this, livePhotoPath, 100)) {
						onlineImgOneView.setVisibility(View.GONE);
						onlineRealImgOneView.setVisibility(View.VISIBLE);
						GlideHelper.with(this).load((Object) livePhotoPath).asBitmap().into(onlineRealImgOneView);
						showToast("照片采集成功");
					} else {
						showToast("照片采集失败");
					}
				}
			} else if (requestCode == REQUEST_WRITE_INFO) {
				finish();
			}
		}
	}

	/**
	 * Compresses the picked file at quality 80, then for the real_img_three slot copies it to a
	 * new timestamped face photo path and shows it. Picks for other slots stop after compression.
	 */
	private void handleCroppedPhoto(String filePath2) {
		if (!StringUtils.isEmpty(filePath2) && StringUtils.compressImage(this, filePath2, 80) ) {
			if (photoTargetId == R.id.real_img_three) {
				facePhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_"
						+ System.currentTimeMillis() + ".jpg");
				StringUtils.copyFile(new File(filePath2), facePhotoPath);
				// 回显实拍人脸照片
				img3View.setVisibility(View.GONE);
				realImgThreeView.setVisibility(View.VISIBLE);
				loadImageInto(realImgThreeView, facePhotoPath);
			} 
		}
	}

	@Override
	public void onDetectFinished(boolean result) {
		// A failed detection changes nothing. A successful one marks authSuccess first, so
		// openWriteRegisterInfo writes authResult 0.
		if (!isFinishing() && result) {
			this.authSuccess = true;
			openWriteRegisterInfo();
		}
	}
	
	/**
	 * Empty values are replaced with the cant_recognize text only for display in the dialog; the
	 * input fields are not changed here.
	 */
	private void showRecognizeConfirm(String iccard,String realName){
		String scanFail = getString(R.string.cant_recognize);
		if(StringUtils.isEmpty(iccard)){
			iccard = scanFail;
		}
		if(StringUtils.isEmpty(realName)){
			realName = scanFail;
		}
		ConfirmDialog mDialog = new ConfirmDialog(this);
		mDialog.setTitle(getString(R.string.please_check_info));
		mDialog.setStyle(3);
		mDialog.setMessage(getString(R.string.check_info_format0,realName,
								iccard));
		mDialog.setLeftText(getString(R.string.change));
		// The left button lets the user edit, the middle one captures again, and the right one
		// closes the dialog.
		mDialog.setLeftListener(new PhotoRegisterCancelCallback(this, mDialog));
		mDialog.setMiddleText(getString(R.string.capture_again));
		mDialog.setMiddleListener(new PhotoRegisterCaptureCallback(this, mDialog));
		mDialog.setRightListener(new PhotoRegisterDismissCallback(this, mDialog));
		mDialog.showDialog();
	}

	@Override
	public void onIDCardRecogCompleted(String realName, String iccard,	String extra, int flag) {
		// Deletes the recognizer's working image before anything is shown, whether or not
		// recognition found values.
		File recogFile = new File(
				StringUtils
						.getFilePath(StringUtils.FileType.RECOGNIZE,
								"idcard_recognize.jpg"));
		if (recogFile.exists()) {
			recogFile.delete();
		}
		// Only non-empty results replace what the user typed. A recognized ID number also fires
		// onTextChanged, which fills in birthday and sex.
		if (!StringUtils.isEmpty(iccard)) {
			iccardInput.setText(iccard);
		}
		if (!StringUtils.isEmpty(realName)) {
			realNameInput.setText(realName);
		}
		if (!isFinishing()) {
			showRecognizeConfirm(iccard,realName);
		}
	}

	@Override
	public void onCarRecogCompleted(String plateNumber, String plateColor) {
	}

	@Override
	public void onServiceConnected(int service) {
		// Only service 1, the mode chosen after an ID-card capture, starts recognition.
		if (service == 1) {
			ensureRecognizer().recognizeIdCard();
		}
	}

	private RecognitionController ensureRecognizer() {
		return getRecognizer();
	}
}
