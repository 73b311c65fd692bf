/*
 * Collects or edits one vehicle occupant's record and hands it back to the calling screen as JSON.
 * The record holds person type, certificate type and number, name, sex, phone, remark and a list
 * of personal effects. An optional "json" extra prefills the form for editing; without it the
 * record is new and gets a fresh random flag on save. Certificate types come from a server
 * constants request handled in afterCrazyWork, while person types and sex come from local values,
 * each picked through a ListDialog. For certificate type "1", a captured photo can go to
 * RecognitionController, whose callbacks fill the ID number, name and sex.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CarDriverBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:添加、编辑车辆上人员界面
 */
public class AddCarDriverActivity extends BaseActivity implements RecognitionController.ServiceResultListener, CollectInnerView.OnItemActionListener<Object> {

	/**
	 * Shows the display name of the selected person type; the code itself lives in personType.
	 */
	TextView personTypeText;

	/**
	 * Shows the certificate type name; its code in certificateType decides whether the ID-number
	 * format check and auto recognition apply.
	 */
	TextView certificateTypeText;

	/**
	 * Starts photo capture for ID card recognition; when editing it is shown only if the prefilled
	 * certificate type is "1".
	 */
	TextView autoRecView;

	/**
	 * Holds sex as display text; saveDriver turns it back into "1" or "0".
	 */
	TextView sexText;

	private EditText idcardNumberEdit;
	private EditText personNameEdit;
	private EditText telNumEdit;
	private TextView callPhoneView;
	private EditText remarkEdit;

	/**
	 * Hosts the personal-effects list; its items are serialized into goods_list on save.
	 */
	private CollectInnerView innerView;
	/**
	 * Built lazily on the first tap with two fixed entries, driver "1" and other "2", then reused.
	 */
	private ArrayList<ConstantBean> personTypes;
	/**
	 * Stays null until the server constants request succeeds.
	 */
	private List<ConstantBean> certificateTypes;

	/**
	 * Identifier of the record being edited, taken from the incoming JSON and written back
	 * unchanged on save.
	 */
	private String flag;
	private RecognitionController recognitionController;
	/**
	 * Set from pendingPhotoName once a capture returns RESULT_OK.
	 */
	private String lastPhotoName;
	/**
	 * Chosen before the camera is launched and read again in onActivityResult to locate the photo,
	 * so it must not change in between.
	 */
	String pendingPhotoName;
	/**
	 * True when no "json" extra was passed; decides whether saveDriver creates a new UUID flag.
	 */
	private boolean newRecord;
	/**
	 * Request codes tell results apart in onActivityResult: the EFFECT_* codes come from the
	 * personal effects screen, PERSON_PHOTO_REQUEST from the camera.
	 */
	private static final int EFFECT_ADD_REQUEST = 102;
	private static final int EFFECT_EDIT_REQUEST = 103;
	private static final int PERSON_PHOTO_REQUEST = 101;

	/**
	 * Codes written into the saved record; both default to "1" for a new record and are replaced
	 * by the bean's values when editing.
	 */
	String personType = "1";
	String certificateType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car_driver);
		// initView must run first because initFromIntent writes into the views it looks up.
		initView();
		initFromIntent();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checks the field directly rather than calling the getter, which would create a
		// controller only to unbind it.
		if(recognitionController != null) {
			getRecognitionController().unbindAll();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.edit_car_person_info);
		// Each clickable row routes to onClick with this activity as listener.
		findViewById(R.id.person_type_layout).setOnClickListener(this);
		personTypeText = (TextView) findViewById(R.id.person_type_text);
		findViewById(R.id.certificate_type_layout).setOnClickListener(this);
		certificateTypeText = (TextView) findViewById(R.id.certificate_type_text);
		idcardNumberEdit = (EditText) findViewById(R.id.idcard_number);
		autoRecView = (TextView) findViewById(R.id.auto_rec);
		autoRecView.setOnClickListener(this);
		personNameEdit = (EditText) findViewById(R.id.person_name);
		findViewById(R.id.sex_text_layout).setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.sex_text);
		telNumEdit = (EditText) findViewById(R.id.tel_num);
		callPhoneView = (TextView) findViewById(R.id.call_phone);
		callPhoneView.setOnClickListener(this);
		remarkEdit = (EditText) findViewById(R.id.personnel_remark);
		innerView = (CollectInnerView) findViewById(R.id.inner_view);
		// The activity receives child clicks and item binding callbacks for the effects list.
		innerView.setListener(this);
		innerView.setHeadText(getString(R.string.personal_effects_check));
		innerView.setAddText(getString(R.string.add_personal_effects_info));
		findViewById(R.id.add_driver).setOnClickListener(this);
	}

	/**
	 * Prefills the form from a serialized CarDriverBean; when the "json" extra is empty the record
	 * is marked new and the defaults stay in place.
	 */
	private void initFromIntent() {
		String json = getIntent().getStringExtra("json");
		if (!StringUtils.isEmpty(json)) {
			newRecord = false;
			Gson mapper = new Gson();
			CarDriverBean bean = mapper.fromJson(json, CarDriverBean.class);
			if (null != bean) {
				certificateType = bean.getCertificate_type();
				personType = bean.getType();
				certificateTypeText.setText(StringUtils
						.getCertificateTypeName(certificateType));
				personTypeText.setText(StringUtils.getPersonTypeName(this,
						personType));
				idcardNumberEdit.setText(bean.getCertificate_num());
				personNameEdit.setText(bean.getReal_name());
				telNumEdit.setText(bean.getTelephone());
				sexText.setText(StringUtils.getSexText(bean.getSex()));
				remarkEdit.setText(bean.getRemark());
				flag = bean.getFlag();
				// goods_list is a JSON string nested inside the bean, so it is parsed a second
				// time into a list of PersonalEffectInfo.
				String goodsJson = bean.getGoods_list();
				Type type1 = new AddCarDriverEffectListToken(this).getType();
				List<PersonalEffectInfo> effects = mapper.fromJson(
						goodsJson, type1);
				// With no effects the list keeps its default visibility.
				if (effects != null && !effects.isEmpty()) {
					innerView.setVisibility(View.VISIBLE);
					try {
						innerView.prependItems(effects);
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					}
				}
				// Recognition only handles certificate type "1", so the button is hidden for other
				// types.
				autoRecView.setVisibility(certificateType.equals("1") ? View.VISIBLE
						: View.GONE);
			}
		} else {
			newRecord = true;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Type and sex rows open pickers, auto_rec starts the camera, call_phone opens the dialer,
		// and add_driver validates and then saves.
		switch (v.getId()) {
		case R.id.person_type_layout:
			if (null == personTypes) {
				personTypes = new ArrayList<ConstantBean>();
				ConstantBean bean = new ConstantBean();
				bean.setCfgText(getString(R.string.car_person_type_driver));
				bean.setCfgValue("1");
				ConstantBean bean1 = new ConstantBean();
				bean1.setCfgText(getString(R.string.car_person_type_other));
				bean1.setCfgValue("2");
				personTypes.add(bean);
				personTypes.add(bean1);
			}
			showTypeDialog(this, personTypes, R.id.person_type_layout);
			break;

		case R.id.certificate_type_layout:
			// The first tap only sends the request; the dialog opens from afterCrazyWork once the
			// response arrives.
			if (certificateTypes != null) {
				showTypeDialog(this, certificateTypes,
						R.id.certificate_type_layout);
			} else {
				loadConstants("CERTIFICATE_TYPE");
			}
			break;

		case R.id.auto_rec:
			// For example a clock reading of 1234 ms gives "personnelPhoto_1234.jpg"; the
			// millisecond timestamp keeps successive captures from sharing a name.
			pendingPhotoName = "personnelPhoto_"
					+ System.currentTimeMillis() + ".jpg";
			capturePhoto(PERSON_PHOTO_REQUEST);
			break;

		case R.id.sex_text_layout:
			showSexDialog(this);
			break;

		case R.id.call_phone:
			dialPhone();
			break;

		case R.id.add_driver:
			if (validateInput()) {
				saveDriver();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and shows a toast for the first failure only: ID number
	 * present, its format when certificate type is "1", name, sex, phone present and well formed,
	 * and a remark of at most 50 characters after trimming.
	 */
	private boolean validateInput() {
		String name = personNameEdit.getText().toString().trim();
		String idNum = idcardNumberEdit.getText().toString().trim();
		String phone = telNumEdit.getText().toString().trim();
		String sex = sexText.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		if (StringUtils.isEmpty(idNum)) {
			showToast(R.string.please_input_idcard);
			return false;
		} else if (certificateType.equals("1")) {
			if (!StringUtils.isIdCardNumber(idNum)) {
				showToast(R.string.iccard_number_fornat_error);
				return false;
			}
		}

		if (StringUtils.isEmpty(name)) {
			showToast(R.string.please_input_personnel_name);
			return false;
		}

		if (StringUtils.isEmpty(sex)) {
			showToast(R.string.please_input_sex);
			return false;
		}

		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.hint_phone_number);
			return false;
		} else if (!StringUtils.isPhoneNumber(phone)) {
			showToast(R.string.phone_format_unvalid);
			return false;
		}

		// A 51-character remark fails here; exactly 50 passes.
		if (remark.length() > 50) {
			showToast(R.string.remark_over_limit);
			return false;
		}

		return true;
	}

	/**
	 * Re-reads the trimmed form values, relies on validateInput having passed, and returns the
	 * record as the "data" extra with RESULT_OK before finishing.
	 */
	private void saveDriver() {
		String name = personNameEdit.getText().toString().trim();
		String idNum = idcardNumberEdit.getText().toString().trim();
		String phone = telNumEdit.getText().toString().trim();
		String sex = sexText.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		Gson mapper = new Gson();
		CarDriverBean bean = new CarDriverBean();
		// New records get a random UUID as flag; edits keep the flag read in initFromIntent, so
		// the record keeps its identifier.
		if(newRecord) {
			bean.setFlag(UUID.randomUUID().toString());
		} else {
			bean.setFlag(flag);
		}
		// All current effects, including ones added or edited on this screen, are stored as one
		// JSON string in goods_list.
		List<PersonalEffectInfo> items = innerView.getItems();
		Type type = new AddCarDriverListType(this).getType();
		String goodsJson = new Gson().toJson(
				items, type);
		bean.setRemark(remark);
		bean.setGoods_list(goodsJson);
		bean.setCertificate_num(idNum);
		bean.setCertificate_type(certificateType);
		bean.setReal_name(name);
		bean.setType(personType);
		bean.setTelephone(phone);
		// Only the exact text "男" maps to "1"; any other text, including "女", maps to "0".
		if ("男".equals(sex)) {
			bean.setSex("1");
		} else {
			bean.setSex("0");
		}
		String json = mapper.toJson(bean, CarDriverBean.class);
		StringUtils.log(BaseActivity.class.getSimpleName(),
				"THE add person json === " + json);
		Intent data = new Intent();
		data.putExtra("data", json);
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * Requests the named constants group through URL parameters; requestId 0x8c ties the response
	 * to its branch in afterCrazyWork.
	 */
	private void loadConstants(String type) {
        RequestManager manager = RequestManager.getInstance(this);
        // Registering this activity as listener is what routes the response to afterCrazyWork.
        manager.setListener(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("constants", type);
        String url = manager.appendMapParams(com.veldafen.api.ApiClient.constantsAltUrl, params);
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).url(url).loadingMessage(getString(R.string.acquire_ongoing)).cancelable(true).requestId(0x8c)
        .manager(manager).priority(BaseRequest.Priority.HIGH).loadingMode(BaseRequest.LoadingMode.DIALOG).build();
        RequestManager.getInstance(this).startRequests(request);
    }
	
	/**
	 * On success it parses the nested constants list and opens the certificate type picker; on
	 * failure it shows the server's error message, or a generic one when that is empty.
	 */
	@Override
    public void afterCrazyWork(String message, int id, String exceptionMessage,
            int requestId, boolean success) {
        super.afterCrazyWork(message, id, exceptionMessage, requestId, success);
        // Responses arriving after the activity began finishing are ignored, so no dialog or toast
        // appears.
        if (!isFinishing()) {
            if (requestId == 0x8c) {
                if (success) {
                	if (!StringUtils.isEmpty(message)) {
                        JSONObject leaderJson;
                        try {
                            leaderJson = new JSONObject(message);
                            // The response must look like
                            // {"success":true,"data":{"constants":"..."}}; a missing key throws
                            // JSONException and shows the failure toast, while success false is
                            // dropped without a message.
                            boolean success1 = leaderJson.getBoolean("success");
                            if (success1) {
                                Gson mapper = new Gson();
                                Type leaderType = new AddCarDriverConstantListType(this).getType();
                                 // constants is a JSON string inside data, so it is read as text
                                 // and parsed again by Gson.
                                 List<ConstantBean> constants = mapper.fromJson(leaderJson.getJSONObject("data")
                                        .getString("constants"), leaderType);
                                 // Keeps the existing list instance when one is already present.
                                 if(certificateTypes != null) {
                                	 certificateTypes.clear();
                                	 certificateTypes.addAll(constants);
                                 } else {
                                	 certificateTypes = constants;
                                 }
                                 showTypeDialog(this, certificateTypes,
         						R.id.certificate_type_layout);
                            } 
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.acquire_fail);
                        }
                    }
                } else {
                    String errorMessage = ApiClient.getInstance(this).getErrorMessage(
                            message);
                    showToast(StringUtils.isEmpty(errorMessage) ? 
                            getString(R.string.acquire_fail) : errorMessage);
                }
            }
        }
    }

	/**
	 * Writes the capture into the image directory under pendingPhotoName, which must be set
	 * beforehand.
	 */
	void capturePhoto(int requestCode) {
		String filePath = StringUtils.getFilePath(
				StringUtils.StorageDir.IMAGE, pendingPhotoName);
		MediaPicker.capturePhotoAlt(this, filePath, requestCode);
	}

	/**
	 * Opens the dialer prefilled with the entered number after the same empty and format checks
	 * used on save; the call itself is not placed.
	 */
	private void dialPhone() {
		String phone = telNumEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showToast(R.string.hint_phone_number);
		} else if (!StringUtils.isPhoneNumber(phone)) {
			showToast(R.string.phone_format_unvalid);
		} else {
			Uri uri = Uri.parse("tel:" + phone);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Lists the sex_string entries in a non-cancelable dialog; the click is handled by
	 * CarDriverItemClickListener, which gets the same array.
	 */
	private void showSexDialog(Context context) {
		String[] sex = getResources().getStringArray(R.array.sex_string);
		Window window = getWindow();
		LinearLayout layout = (LinearLayout) ViewUtils.findView(
				window.getDecorView(), R.id.viewid);
		ListDialog listDialog = new ListDialog(context, sex, layout);
		listDialog.cancelable(false).show();
		listDialog.setOnItemClickListener(new CarDriverItemClickListener(this,
				listDialog, sex));

	}

	/**
	 * Converts ConstantBean entries to their display texts in order, so dialog index i matches
	 * types.get(i); a null or empty list opens nothing. rid and both lists are passed on to the
	 * pick listener.
	 */
	private void showTypeDialog(Context context,
			List<ConstantBean> types, int rid) {
		if (types != null && !types.isEmpty()) {
			String[] type = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				ConstantBean item = types.get(i);
				// A null entry leaves a null label at its position, so later indices stay aligned.
				if (item != null) {
					type[i] = types.get(i).getCfgText();
				}
			}
			if (type.length == 0) {
				return;
			}
			Window window = getWindow();
			LinearLayout layout = (LinearLayout) ViewUtils.findView(
					window.getDecorView(), R.id.viewid);
			ListDialog listDialog = new ListDialog(context, type, layout);
			listDialog.cancelable(false).show();
			listDialog
					.setOnItemClickListener(new CertificateTypePickListener(this,
							listDialog, rid, type, types));
		}
	}

	/**
	 * Created lazily and kept for the activity's lifetime; the listener is set before any mode
	 * switch so callbacks reach this activity.
	 */
	private RecognitionController ensureRecognitionController() {
		if(recognitionController == null) {
			recognitionController = new RecognitionController(this);
			recognitionController.setListener(this);
		}
		return recognitionController;
	}

	private RecognitionController getRecognitionController() {
		return ensureRecognitionController();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == PERSON_PHOTO_REQUEST) {
				lastPhotoName = pendingPhotoName;
				String filePath = StringUtils.getFilePath(
						StringUtils.StorageDir.IMAGE, pendingPhotoName);
				// Recognition runs only for certificate type "1" and a photo judged recognizable;
				// switchMode(1) leads to onServiceConnected, which starts ID card recognition.
				if (certificateType.equals("1")) {
					if (StringUtils.isRecognizable(filePath,
							StringUtils.RecognizeType.IDCARD)) {
						getRecognitionController().switchMode(1);
						showToast(R.string.doing_recognize);
					} else {
						showToast(R.string.cannot_recognize);
					}
				}
				if (!StringUtils.isEmpty(filePath)) {
					File pendingDeleteFile = new File(filePath);
					if (pendingDeleteFile.exists()) {
						pendingDeleteFile.delete();
					}
				}
			} else if (requestCode == EFFECT_ADD_REQUEST) {
				// A newly added effect is placed at the top of the list.
				final String json = data.getStringExtra("effect");
				if (!StringUtils.isEmpty(json)) {
					PersonalEffectInfo bean = new Gson().fromJson(
							json, PersonalEffectInfo.class);
					if (bean != null) {
						try {
							innerView.addFirstItem(bean);
						} catch (UnsupportedOperationException e) {
							e.printStackTrace();
						}
					}
				}
			} else if(requestCode == EFFECT_EDIT_REQUEST) {
				// An edited effect is matched back to its list position by flag.
				final String json = data.getStringExtra("effect");
				if (!StringUtils.isEmpty(json)) {
					PersonalEffectInfo bean = new Gson().fromJson(
							json, PersonalEffectInfo.class);
					if (bean != null) {
						List<PersonalEffectInfo> items = innerView.getItems();
						if (!items.isEmpty()) {
							// falls back to the first position when no item has the same flag
							int j = 0;
							// For example items with flags a, b, c and an edited bean with flag c
							// give j = 2.
							for (int i = 0; i < items.size(); i++) {
								PersonalEffectInfo info = items.get(i);
								if (info != null
										&& info.getFlag().equals(
												bean.getFlag())) {
									j = i;
									break;
								}
							}
							StringUtils
									.log(BaseActivity.class
											.getSimpleName(),
											"has change pos == " + j);
							try {
								innerView.updateItem(j, bean);
							} catch (UnsupportedOperationException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onChildClick(int type, int itemId, Object item) {
		if(type == 2) {
			if(itemId == R.id.add) {
				AddPersonalEffectsInfoActivity.start2(this, null, EFFECT_ADD_REQUEST);
			} else if(itemId == R.id.edit) {
				Gson mapper = new Gson();
				String effectJson = mapper.toJson(item, PersonalEffectInfo.class);
				AddPersonalEffectsInfoActivity.start2(this, effectJson, EFFECT_EDIT_REQUEST);
			} else if(itemId == R.id.delete) {
				try {
					innerView.removeItem(item);
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemClick2(int type, Object item) {
		
	}

	@Override
	public void onItemViewConvert(int type, ViewHolder hoder, Object item) {
		if(hoder != null && item != null && type == 2) {
			TextView effectTypeView = (TextView)hoder.findView(R.id.effect_type);
			TextView modelNumView = (TextView)hoder.findView(R.id.model_number);
			TextView remarkView = (TextView)hoder.findView(R.id.remark);
			TextView deleteText2 = (TextView)hoder.findView(R.id.delete);
			TextView editText2 = (TextView)hoder.findView(R.id.edit);
			PersonalEffectInfo bean = (PersonalEffectInfo) item;
			// Bank cards use a different format for the value line than the other effect types.
			if (bean.getType().equals("2")) {
				effectTypeView.setText(getString(R.string.effect_type__format, 
						getString(R.string.effects_type_bank_card)));
				if (StringUtils.isEmpty(bean.getPro_value())) {
					modelNumView.setText(getString(R.string.bank_card_format, getString(R.string.temporary_no)));
				} else {
					modelNumView.setText(getString(R.string.bank_card_format, bean.getPro_value()));
				}
			} else {
				if(bean.getType().equals("1")) {
					effectTypeView.setText(getString(R.string.effect_type__format, 
							getString(R.string.effects_type_phone)));
				} else if(bean.getType().equals("3")) {
					effectTypeView.setText(getString(R.string.effect_type__format, 
							getString(R.string.effects_type_package)));
				} else if(bean.getType().equals("4")) {
					effectTypeView.setText(getString(R.string.effect_type__format, 
							getString(R.string.effects_type_computer)));
				}
				if (StringUtils.isEmpty(bean.getPro_value())) {
					modelNumView.setText(getString(R.string.model_number_format, getString(R.string.temporary_no)));
				} else {
					modelNumView.setText(getString(R.string.model_number_format, bean.getPro_value()));
				}
			}
			if (StringUtils.isEmpty(bean.getRemark())) {
				remarkView.setText(getString(R.string.remark_format, getString(R.string.temporary_no)));
			} else {
				remarkView.setText(getString(R.string.remark_format, bean.getRemark()));
			}
			// The edit and delete views get listeners bound to this row's item.
			editText2.setOnClickListener(new ActionClickListener(this, item));
			deleteText2.setOnClickListener(new ActionClickListenerAlt(this, item));
		}
	}
	
	@Override
	public void onIDCardRecogCompleted(String name, String iccardNum,
			String sex, int confidence) {
		if (!isFinishing()) {
			// The recognizer's image in the recognize directory is removed once results arrive.
			File recognizeResultFile = new File(StringUtils.getFilePath(StringUtils.StorageDir.RECOGNIZE,
					"idcard_recognize.jpg"));
			if(recognizeResultFile != null && recognizeResultFile.exists()) {
				recognizeResultFile.delete();
			}
			if (!StringUtils.isEmpty(iccardNum)) {
				idcardNumberEdit.setText(iccardNum);
			}

			if (!StringUtils.isEmpty(name)) {
				personNameEdit.setText(name);
			}

			if (!StringUtils.isEmpty(sex)) {
				if ("男".equals(sex) || "女".equals(sex)) {
					sexText.setText(sex);
				}
			}
			showRecognizeResult(iccardNum, name, sex);
		}

	}

	@Override
	public void onCarRecogCompleted(String plateNum, String plateType) {

	}

	@Override
	public void onServiceConnected(int mode) {
		if (1 == mode) {
			getRecognitionController().recognizeIdCard();
		}
	}
	
	/**
	 * Empty results are replaced with the cant_recognize text for display only, leaving the form
	 * fields as they are. Positive, negative and cancel each get their own callback, the negative
	 * one labelled to capture again.
	 */
	private void showRecognizeResult(String iccardNum, String name, String sex) {
		String notFound = getString(R.string.cant_recognize);
		iccardNum = StringUtils.isEmpty(iccardNum) ? notFound : iccardNum;
		name = StringUtils.isEmpty(name) ? notFound : name;
		sex = StringUtils.isEmpty(sex) ? notFound : sex;
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(getString(R.string.please_check_info));
		dialog.setMessageGravity(Gravity.LEFT);
		dialog.setMessageText(getString(R.string.check_info_format1, name,
				iccardNum, sex));
		dialog.setPositiveText(getString(R.string.change));
		dialog.setPositiveListener(new AddCarDriverCallback2(this, dialog));
		dialog.setNegativeText(getString(R.string.capture_again));
		dialog.setNegativeListener(new AddCarDriverPhotoCallback(this, dialog));
		dialog.setCancelListener(new AddCarDriverCallback(this, dialog));
		dialog.showDialog();
	}
	
	/**
	 * Launches the screen for a result; context must be an Activity, and category serves both as
	 * an extra and as the request code the caller receives back.
	 */
	public static void start(Context context, String json, int category) {
		Intent intent = new Intent(context, AddCarDriverActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("category", category);
		((Activity) context).startActivityForResult(intent, category);
	}

}
