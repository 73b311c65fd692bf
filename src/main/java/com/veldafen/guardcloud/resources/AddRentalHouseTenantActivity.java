/*
 * Collects one tenant's details for a rented unit, validates them, and posts them as form
 * parameters to the tenant-creation endpoint, with the unit id taken from the "roomId" extra that
 * start sets. Certificate types come from the constants endpoint on the first tap and are cached
 * in certificateTypes, so later taps reuse the cache. Auto recognition takes a photo, and for
 * certificate type "1" hands it to a RecognitionController. That controller's callbacks fill the
 * number, name and sex fields and then show a confirmation dialog. Both network calls report back
 * through afterCrazyWork, which tells them apart by request type: 140 for constants and 291 for
 * the submission.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.ConstantBean;
import com.veldafen.api.ApiClient;
import com.veldafen.dialog.AreaPickerPopup;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DatePickerPopup;
import com.veldafen.dialog.ListDialog;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRentalHouseTenantActivity extends BaseActivity implements
		RecognitionController.ServiceResultListener {

	private static final String TAG = "AddRentalHouseTenantActivity";

	// 证件类型
	TextView certificateTypeText;
	// 证件号码
	EditText idCardNumberInput;
	// 自动识别
	TextView autoRecButton;
	// 入住时间
	LinearLayout enterHouseTimeLayout;
	CheckBox checkBox;
	TextView homeIntoTimeText;
	// 租住人
	EditText rentalOwnPersonInput;
	// 性别
	LinearLayout sexTextLayout;
	TextView sexText;
	// 联系电话
	EditText telNumInput;
	// 户籍所在地
	TextView hjszdText;
	// 单位地址
	EditText workUnitInput;
	// 提交按钮
	Button enterButton;
	// 备注
	EditText remarkInput;

	String initialPhotoName = "rentalPhoto_" + System.currentTimeMillis() + ".jpg";
	/**
	 * Check-in date as yyyy-MM-dd text; it starts as today by the server-adjusted clock and is
	 * turned into epoch milliseconds only at submit.
	 */
	String enterDate;

	/**
	 * Sex code sent to the server; it stays 0 until a choice or an ID recognition sets it, so
	 * submit checks the sex label text rather than this value.
	 */
	int sex = 0;
	/**
	 * Household-registration place; submit rejects the form while it is still empty.
	 */
	String nativePlace = ""; // 地址

	/**
	 * Cached certificate-type constants; null until the first successful type 140 response, after
	 * which the picker opens without another request.
	 */
	List<ConstantBean> certificateTypes;
	/**
	 * Guards against duplicate submissions; afterCrazyWork resets it when the 291 response
	 * arrives, whether it succeeded or not.
	 */
	RequestGuard requestGuard;

	private static final int REQUEST_PHOTO = 0x66;

	/**
	 * Name of the latest camera capture, made anew on each auto_rec tap so onActivityResult can
	 * rebuild the same file path.
	 */
	String photoName;
	private RecognitionController recognitionController;

	ConfirmDialogBuilder confirmDialog = null;

	/**
	 * Certificate type code sent with the form; "1" is the case the code treats as an ID card: it
	 * turns on the ID number format check, selects capturePhotoAlt and allows recognition.
	 */
	String certificateType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tenant);
		initView();
		requestGuard = new RequestGuard(AddRentalHouseTenantActivity.this);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.add_person));
		findViewById(R.id.certificate_type_layout).setOnClickListener(this);
		certificateTypeText = (TextView) findViewById(R.id.certificate_type_text);
		idCardNumberInput = (EditText) findViewById(R.id.idcard_number);
		autoRecButton = (TextView) findViewById(R.id.auto_rec);
		autoRecButton.setOnClickListener(this);
		enterHouseTimeLayout = (LinearLayout) findViewById(R.id.enter_house_time);
		checkBox = (CheckBox) findViewById(R.id.check);
		enterHouseTimeLayout.setOnClickListener(this);
		homeIntoTimeText = (TextView) findViewById(R.id.home_into_time);
		// Today is taken from the device clock plus the session's server time offset, so the
		// default follows the server's day even if the phone clock is off.
		enterDate = StringUtils.formatDate(System.currentTimeMillis()
				+ UserSession.getInstance(this).getServerTimeOffset(), "yyyy-MM-dd");
		homeIntoTimeText.setText(enterDate);
		rentalOwnPersonInput = (EditText) findViewById(R.id.rental_own_person);
		sexTextLayout = (LinearLayout) findViewById(R.id.sex_text_layout);
		sexTextLayout.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.sex_text);
		telNumInput = (EditText) findViewById(R.id.tel_num);
		findViewById(R.id.call_phone).setOnClickListener(this);
		findViewById(R.id.jhszd_text_layout).setOnClickListener(this);
		hjszdText = (TextView) findViewById(R.id.hjszd_text);
		workUnitInput = (EditText) findViewById(R.id.work_unit);
		enterButton = (Button) findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(this);
		remarkInput = (EditText) findViewById(R.id.remark);
		enterButton.setText(R.string.commit_collect);

	}

	/**
	 * Opens a date picker; the confirm listener receives this activity and the view id so it can
	 * tell which field the chosen date belongs to.
	 */
	private void showTimePicker(final Context context, final int id) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		final DatePickerPopup datePickerPop = new DatePickerPopup(context,
				contentView, null, null, false);
		datePickerPop
				.setConfirmClickListener(new RentalTimePickClickListener(this,
						datePickerPop, id));
		datePickerPop.setTitle(getString(R.string.select_date_time));
		datePickerPop.setTitleVisible(true).show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// The first tap loads the types from the server, and the response handler opens the picker
		// itself, so the user does not tap again.
		case R.id.certificate_type_layout:
			if (certificateTypes != null) {
				showCertificateTypePicker(this, certificateTypes);
			} else {
				// 请求常量
				requestConstants("CERTIFICATE_TYPE");
			}
			break;
		case R.id.auto_rec:
			// A fresh timestamped name per capture keeps photos distinct: "rentalPhoto_", then the
			// current millis, then ".jpg".
			photoName = "rentalPhoto_" + System.currentTimeMillis() + ".jpg";
			launchCamera(photoName, REQUEST_PHOTO);
			break;
		case R.id.sex_text_layout:
			showSexPicker(this);
			break;
		case R.id.call_phone:
			callPhone();
			break;
		case R.id.jhszd_text_layout:

			// The third argument is the area preset into the picker.
			showAreaPicker(AddRentalHouseTenantActivity.this,
					R.id.jhszd_text_layout, "贵州,黔东南苗族侗族自治州,凯里市");
			break;
		case R.id.enter_house_time:
			showTimePicker(AddRentalHouseTenantActivity.this,
					R.id.enter_house_time);
			break;
		case R.id.enter_btn:
			// 提交
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the typed number the same way submit does, then opens the dialer with it filled in;
	 * ACTION_DIAL does not place the call itself.
	 */
	private void callPhone() {
		String number = telNumInput.getText().toString().trim();
		if (StringUtils.isEmpty(number)) {
			showToast(R.string.hint_phone_number);
		} else if (!StringUtils.isPhoneNumber(number)) {
			showToast(R.string.phone_format_unvalid);
		} else {
			Uri uri = Uri.parse("tel:" + number);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void showAreaPicker(Context context, int id, String data) {
		// 选择行政区域
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.picker_hj_location, null);
		AreaPickerPopup areaPicker = new AreaPickerPopup(context, contentView,
				null, data);
		areaPicker.setConfirmClickListener(new AddRentalHouseTenantLocationClickListener(
				this, areaPicker));
		areaPicker.setTitle(getString(R.string.please_select_jg));
		areaPicker.setTitleVisible(true).show();
	}

	/**
	 * Shows a non-cancelable list of sex labels; AddRentalHouseTenantTypeSelectListener handles
	 * the choice and receives the same items array.
	 */
	private void showSexPicker(Context context) {
		String[] items = getResources().getStringArray(R.array.sex_string);
		ListDialog listDialog = new ListDialog(context, items, null);
		listDialog.setCancelable(false).show();
		listDialog
				.setItemSelectListener(new AddRentalHouseTenantTypeSelectListener(
						this, listDialog, items));

	}

	/**
	 * Builds the image path from the file name and picks the capture mode by certificate type;
	 * onActivityResult later rebuilds this same path from photoName.
	 */
	void launchCamera(String fileName, int requestCode) {
		String capturePath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE,
				fileName);
		if (!certificateType.equals("1")) {
			MediaPicker.capturePhotoPortrait(this, capturePath, requestCode);

		} else {
			MediaPicker.capturePhotoAlt(this, capturePath, requestCode);

		}
	}

	/**
	 * Checks run in form order and stop at the first failure with a toast: ID number, its format
	 * for type "1", name, sex label, registration place, phone, work unit, check-in date, then
	 * remark length.
	 */
	private void submit() {
		// 提交
		String idCardNumber = idCardNumberInput.getText().toString().trim();
		if (StringUtils.isEmpty(idCardNumber)) {
			// 证件号码不能为空
			showToast(R.string.please_input_idcard);
			return;
		}
		if (certificateType.equals("1")
				&& !StringUtils.isIdCardNumber(idCardNumber)) {
			showToast(R.string.iccard_number_fornat_error);
			return;
		}
		// 租住人
		String name = rentalOwnPersonInput.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			showToast(R.string.please_input_rental_person);
			return;
		}
		// 性别
		String xb = sexText.getText().toString().trim();
		if (StringUtils.isEmpty(xb)) {
			showToast(R.string.please_input_sex);
			return;
		}
		// 户籍所在地
		if (StringUtils.isEmpty(nativePlace)) {
			showToast(R.string.please_input_hj_address);
			return;
		}
		// 联系电话
		String number = telNumInput.getText().toString().trim();
		if (StringUtils.isEmpty(number)) {
			showToast(R.string.hint_phone_number);
			return;
		} else if (!StringUtils.isPhoneNumber(number)) {
			showToast(R.string.phone_format_unvalid);
			return;
		}
		String danwei = workUnitInput.getText().toString().trim();
		if (StringUtils.isEmpty(danwei)) {
			// 单位地址
			showToast(R.string.please_input_workunit_address);
			return;
		}
		if (StringUtils.isEmpty(enterDate)) {
			showToast(R.string.please_into_time);
			return;
		}
		String remark = remarkInput.getText().toString().trim();
		// Up to 50 characters pass; a 51-character remark is rejected.
		if (remark.length() > 50) {
			showToast(R.string.remark_over_limit);
			return;
		}

		// When the guard reports true no request is built; only the 291 response handler resets
		// the guard.
		if (requestGuard.sendOnce()) {
			return;
		}
		// A missing extra gives unit id 0, which is still sent as hire_unit_id.
		int roomId = getIntent().getIntExtra("roomId", 0);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("hire_unit_id", String.valueOf(roomId)));
		pairs.add(new BasicNameValuePair("certificate_type", certificateType));
		pairs.add(new BasicNameValuePair("certificate_num", idCardNumber));
		pairs.add(new BasicNameValuePair("real_name", name));
		pairs.add(new BasicNameValuePair("sex", String.valueOf(sex)));
		pairs.add(new BasicNameValuePair("native_place", nativePlace));
		pairs.add(new BasicNameValuePair("telephone", number));
		pairs.add(new BasicNameValuePair("work_unit", danwei));
		pairs.add(new BasicNameValuePair("remark", remark));
		// The yyyy-MM-dd text is parsed back to epoch milliseconds, so the server gets a number
		// rather than the displayed date.
		pairs.add(new BasicNameValuePair("check_in_time",
				String.valueOf(StringUtils.parseDateToMillis(enterDate, "yyyy-MM-dd"))));

		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);

		// The manager appends the parameters to the URL while the method is FORM; type 291 routes
		// the response to the matching branch of afterCrazyWork.
		String url = manager.appendListParams(
				ApiClient.createHireUnitTenantryUrl, pairs);

		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
				.setBody(getString(R.string.submiting_module)).setType(291)
				.setResponseListener(manager).setMethod(BaseRequest.HttpMethod.FORM.ordinal())
				.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	/**
	 * Entry point for callers; the id given here is sent as hire_unit_id in the submission.
	 */
	public static void start(Context context, int roomId) {
		Intent intent = new Intent(context, AddRentalHouseTenantActivity.class);
		intent.putExtra("roomId", roomId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Recognition runs only for type "1" and only when the photo passes the ID card check.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO) {
			String tmpPath = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, photoName);
			if (certificateType.equals("1")) {
				// 如果是身份证
				if (StringUtils.matchesCardType(tmpPath,
						StringUtils.CardType.IDCARD)) {
					// 读取身份证
					getController().switchMode(1);
					showToast(R.string.doing_recognize);
				} else {
					showToast(R.string.cannot_recognize);
				}
			}
			// The capture file is removed whether or not recognition was started.
			if (!StringUtils.isEmpty(tmpPath)) {
				File tmpFile = new File(tmpPath);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}
		}
	}

	/**
	 * Creates the controller lazily and registers this activity as its listener once, so later
	 * calls return the same instance.
	 */
	private RecognitionController createController() {
		if (recognitionController == null) {
			recognitionController = new RecognitionController(this);
			recognitionController.setListener(this);
		}

		return recognitionController;
	}

	private RecognitionController getController() {
		return createController();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is checked directly so that destroying the activity never creates a controller
		// only to unbind it.
		if (recognitionController != null) {
			getController().unbindAll();
		}
	}

	/**
	 * Empty results are replaced by the cant_recognize text only for display; the form fields keep
	 * what onIDCardRecogCompleted already wrote.
	 */
	private void showRecognizeConfirm(String idcardNum, String name, String sex) {
		String msg = getString(R.string.cant_recognize);
		if (StringUtils.isEmpty(idcardNum)) {
			idcardNum = msg;
		}

		if (StringUtils.isEmpty(name)) {
			name = msg;
		}

		if (StringUtils.isEmpty(sex)) {
			sex = msg;
		}
		ConfirmDialog confirmDialog = new ConfirmDialog(
				AddRentalHouseTenantActivity.this);

		confirmDialog.setTitle(getString(R.string.please_check_info));
		// Three buttons: change, capture again, and a third wired to AddTenantCancelListener; each
		// listener receives the dialog.
		confirmDialog.setButtonCount(3);
		confirmDialog.setMessage(getString(R.string.check_info_format1, name,
				idcardNum, sex));
		confirmDialog.setConfirmText(getString(R.string.change));
		confirmDialog.setFirstListener(new AddTenantCallback(this, confirmDialog));
		confirmDialog.setContinueText(getString(R.string.capture_again));
		confirmDialog
				.setSecondListener(new AddTenantPhotoListener(this, confirmDialog));
		confirmDialog
				.setThirdListener(new AddTenantCancelListener(this, confirmDialog));
		confirmDialog.show();
	}

	@Override
	public void onServiceConnected(int mode) {
		// Mode 1 is the value onActivityResult passes to switchMode, so only that connection
		// starts ID card recognition.
		if (1 == mode) {
			getController().recognizeIdCard();
		}
	}

	@Override
	public void onIDCardRecogCompleted(String name, String idcardNum,
			String sex, int mode) {
		// Results that arrive after the activity began finishing are dropped, together with their
		// cache cleanup.
		if (!isFinishing()) {
			// 身份证识别结果
			// 删除掉临时文件
			String cachePath = StringUtils.buildFilePath(StringUtils.FileType.RECOGNIZE,
					"idcard_recognize" + ".jpg");
			// The recognizer's cached image is deleted before the fields are filled.
			File file = new File(cachePath);
			if (file.exists()) {
				file.delete();
			}
			// Only non-empty values overwrite the fields, so a partial result keeps what the user
			// already typed.
			if (!StringUtils.isEmpty(idcardNum)) {
				// 身份证号码
				idCardNumberInput.setText(idcardNum);
			}
			if (!StringUtils.isEmpty(name)) {
				// 姓名
				rentalOwnPersonInput.setText(name);
			}
			if (!StringUtils.isEmpty(sex)) {
				// 姓别
				if ("男".equals(sex) || "女".equals(sex)) {
					sexText.setText(sex);
					// The value sent follows the picker's order in R.array.sex_string: 0 "女", 1 "男".
					this.sex = "男".equals(sex) ? 1 : 0;
				}
			}
			// The dialog is shown even when every value came back empty, so the user can retake
			// the photo.
			showRecognizeConfirm(idcardNum, name, sex);
		}
	}

	@Override
	public void onCarRecogCompleted(String carNum, String carNumColor) {
	}

	/**
	 * 获取证件类型
	 */
	private void requestConstants(String type) {
		// Requests the named constant group; type 140 makes afterCrazyWork parse the list and open
		// the certificate picker, with HIGH priority and a loading dialog.
		RequestManager manager = RequestManager.getInstance(this);
		manager.setListener(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("constants", type);
		String url = manager.appendMapParams(ApiClient.constantsAltUrl, params);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
				.setBody(getString(R.string.acquire_ongoing)).setAsync(true)
				.setType(140).setResponseListener(manager)
				.setPriority(BaseRequest.Priority.HIGH)
				.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	@Override
	public void afterCrazyWork(String res, int statusCode, String code,
			int requestType, boolean ok) {
		super.afterCrazyWork(res, statusCode, code, requestType, ok);
		// Responses that arrive while the activity is finishing are ignored, so a closing screen
		// shows no toast or dialog.
		if (isFinishing()) {
			return;
		}

		if (requestType == 140) {
			if (ok) {
				// 调用成功
				if (!StringUtils.isEmpty(res)) {
					try {
						// The body is expected to hold a success flag and a data object whose
						// constants entry is read as a string and parsed by Gson into ConstantBean
						// items; if success is false, nothing is shown.
						JSONObject bodyJson = new JSONObject(res);

						boolean success = bodyJson.getBoolean("success");
						if (success) {
							Gson mapper = new Gson();
							Type listType = new ConstantListTypeToken(this)
									.getType();
							JSONObject dataJson = bodyJson
									.getJSONObject("data");
							String data = dataJson.getString("constants");

							List<ConstantBean> constants = (List<ConstantBean>) mapper.fromJson(
									data, listType);

							if (requestType == 140) {
								// Refilling the existing list keeps the same list instance instead
								// of swapping in Gson's new list.
								if (certificateTypes != null) {
									certificateTypes.clear();
									certificateTypes.addAll(constants);
								} else {
									certificateTypes = constants;
								}
								showCertificateTypePicker(this, certificateTypes);
							}
						}

					} catch (JSONException e) {
						// A malformed body is logged and reported with the generic acquire_fail
						// toast.
						e.printStackTrace();
						showToast(R.string.acquire_fail);
					}
				}
			} else {
				// 调用失败
				// 解析出错误信息
				String errorMsg = ApiClient.getInstance(this).getErrorMessage(res);
				if (!StringUtils.isEmpty(errorMsg)) {
					showToast(errorMsg);
				} else {
					showToast(getString(R.string.acquire_fail));
				}
			}
		} else if (requestType == 291) {
			// The guard is reset first so a failed submission can be retried; on success the
			// screen closes.
			requestGuard.reset();
			if (ok) {
				showToast(R.string.commit_success);
				finish();
			} else {
				// 上传失败
				// 显示默认错误信息
				String tip = ApiClient.getInstance(this).getErrorMessage(res);
				if (!StringUtils.isEmpty(tip)) {
					showToast(tip);
				} else {
					showToast(getString(R.string.commit_upload_fail));
				}
			}
		}
	}

	private void showCertificateTypePicker(Context context,
			List<ConstantBean> result) {
		// Builds labels from getCfgText at matching positions: a null entry leaves a null label at
		// its index, so the item listener can map a choice back to result by index.
		if (result != null && !result.isEmpty()) {
			String[] items = new String[result.size()];
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i) == null) {
					continue;
				}
				items[i] = result.get(i).getCfgText();
			}
			if (items.length == 0) {
				return;
			}
			// The dialog is given the view with id viewid, found in this window's decor view.
			LinearLayout view = (LinearLayout) ViewUtils.findView(
					getWindow().getDecorView(), R.id.viewid);
			ListDialog listDialog = new ListDialog(context, items, view);
			listDialog.setCancelable(false).show();
			listDialog
					.setItemSelectListener(new AddRentalHouseTenantItemClickListener(
							this, listDialog, result, items));
		}
	}
}
