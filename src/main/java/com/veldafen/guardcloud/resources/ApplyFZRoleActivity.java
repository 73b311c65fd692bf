/*
 * Runs the screen where a user applies to join one or more of three volunteer groups:
 * anti-pickpocket, traffic, and the photo-reporting group. On start it reads the saved user JSON
 * to hide groups already applied for and to list pending ones in the tip. Ticking a group first
 * waits for a server role check, and each list field loads its options once and then reuses them.
 * Submitting validates the form, builds a RegisterBean and asks for confirmation. Each request
 * goes through startLoad with a numeric "type"; loadData stores the reply in a field, and
 * refreshView handles it by the same number.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.RegisterBean;
import com.veldafen.bean.UserGroup;
import com.veldafen.logic.UserSession;
import com.veldafen.dialog.AreaPickerPopup;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请成为义务防控角色页面
 */
public class ApplyFZRoleActivity extends BaseActivity {

	/**
	 * Each group has a clickable row layout wrapping its CheckBox. Taps on the row, not on the
	 * box, drive the toggling in onClick.
	 */
	private TextView tipText;
	private LinearLayout antiPickpocketLayout;
	private CheckBox antiPickpocketCheck;
	private LinearLayout trafficLayout;
	private CheckBox trafficCheck;
	private LinearLayout photoLayout;
	private CheckBox photoCheck;
	private LinearLayout supplementInfoLayout;// 补充信息

	TextView nationInput;// 民族
	/**
	 * Each picked list field has a Choice and a Code value. submitApplication sends the Choice
	 * value to the server; after a successful submit, refreshView writes the Code value into the
	 * saved profile JSON.
	 */
	String nationChoice;
	String nationCode;

	TextView nativePlaceInput;// 籍贯
	String nativePlaceCode;

	TextView educationInput;// 文化程度
	String educationChoice;
	String educationCode;

	private EditText majorInput;// 专业

	TextView politicsInput;// 政治面貌
	String politicsChoice;
	String politicsCode;

	TextView occupationInput;// 职业
	String occupationChoice;
	String occupationCode;

	private EditText workUnitInput;// 单位及职务
	private EditText specialtyInput;// 特长
	private EditText resumeInput;// 自我简介
	private LinearLayout addressLayout;// 地址信息

	private EditText domicileInput;// 常居住地

	private LinearLayout antiPickpocketInfoLayout;// 义务反扒信息
	private EditText busStationInput;// 公交站点
	private EditText busRouteInput;// 公交线路

	private LinearLayout trafficInfoLayout;// 义务交警信息

	TextView trafficPoliceInput;// 交警队
	String trafficCode;
	String trafficChoice;

	private EditText emailInput;// 常用电子邮箱
	private EditText emergencyPhoneInput;// 紧急联系人

	private Button submitButton;

	/**
	 * Option lists cache server constants per field. Each stays null until its first successful
	 * load, and onClick checks for null to decide between fetching and reusing.
	 */
	List<ConstantBean> nationOptions;
	List<ConstantBean> educationOptions;
	List<ConstantBean> politicsOptions;
	List<ConstantBean> occupationOptions;
	List<ConstantBean> trafficPoliceOptions;

	/**
	 * Reply maps filled in loadData and read in refreshView. Each holds a Boolean under "state", a
	 * payload under "result", and the view id or bean echoed from the request.
	 */
	Map<String, Object> roleResult;
	Map<String, Object> constantsResult;
	Map<String, Object> registerResult;

	String reservedText;

	/**
	 * True when the saved profile already has any of the three groups with a status other than 2.
	 * When set, the base-information sections stay hidden and are not validated.
	 */
	private boolean existingMember;// 是否已经是义务防范的人

	/**
	 * initView must run before showExistingGroups, because the latter writes to tipText and the
	 * row layouts found there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_fz_role);
		initView();
		showExistingGroups();
	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(getString(R.string.apply_qffz_role));

		tipText = (TextView) findViewById(R.id.tip_text);

		antiPickpocketLayout = (LinearLayout) findViewById(R.id.ywfp_check_layout);
		antiPickpocketCheck = (CheckBox) findViewById(R.id.ywfp_check);
		trafficLayout = (LinearLayout) findViewById(R.id.ywjj_check_layout);
		trafficCheck = (CheckBox) findViewById(R.id.ywjj_check);
		photoLayout = (LinearLayout) findViewById(R.id.ssppk_check_layout);
		photoCheck = (CheckBox) findViewById(R.id.ssppk_check);

		antiPickpocketLayout.setOnClickListener(this);
		trafficLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);

		supplementInfoLayout = (LinearLayout) findViewById(R.id.supplement_info);

		findViewById(R.id.mingzu_layout).setOnClickListener(this);
		nationInput = (TextView) findViewById(R.id.minzu_input);
		findViewById(R.id.jg_layout).setOnClickListener(this);
		nativePlaceInput = (TextView) findViewById(R.id.jiguang);
		findViewById(R.id.whcd_layout).setOnClickListener(this);
		educationInput = (TextView) findViewById(R.id.whcd);
		majorInput = (EditText) findViewById(R.id.profession_input);
		findViewById(R.id.zzmm_layout).setOnClickListener(this);
		politicsInput = (TextView) findViewById(R.id.zzmm_input);
		findViewById(R.id.zy_layout).setOnClickListener(this);
		occupationInput = (TextView) findViewById(R.id.zy_input);
		workUnitInput = (EditText) findViewById(R.id.dwjzw_input);
		specialtyInput = (EditText) findViewById(R.id.tc_input);
		resumeInput = (EditText) findViewById(R.id.zyjj_input);

		addressLayout = (LinearLayout) findViewById(R.id.address_info_layout);
		domicileInput = (EditText) findViewById(R.id.cjzd_input);

		antiPickpocketInfoLayout = (LinearLayout) findViewById(R.id.fpdyxx_layout);
		busStationInput = (EditText) findViewById(R.id.zsfjgjzd_input);
		busRouteInput = (EditText) findViewById(R.id.jcczgjxl_input);

		trafficInfoLayout = (LinearLayout) findViewById(R.id.ywjjxx_layout);
		findViewById(R.id.yxjjd_layout).setOnClickListener(this);
		trafficPoliceInput = (TextView) findViewById(R.id.yxjjd_input);

		emailInput = (EditText) findViewById(R.id.cydzyx_input);
		emergencyPhoneInput = (EditText) findViewById(R.id.jjlxrdh_input);

		submitButton = (Button) findViewById(R.id.enter_btn);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Reads the user JSON saved in UserSession and sets the tip text, the row visibility and
	 * existingMember from its user groups. If there is no saved JSON, or it has no groups,
	 * everything keeps its layout defaults and existingMember stays false.
	 */
	private void showExistingGroups() {
		String resultString = UserSession.getInstance(this).getUserJson();
		if (!StringUtils.isEmpty(resultString)) {
			Gson mapper = new Gson();
			AttachUserResult result = mapper.fromJson(resultString,
					AttachUserResult.class);
			if (result != null && result.getUserGroups() != null) {
				StringBuilder builder = new StringBuilder();
				boolean trafficApplied = false;
				boolean antiPickpocketApplied = false;
				boolean photoApplied = false;
				// Groups are matched by their display name, and any other name is ignored. A null
				// group entry is skipped.
				for (UserGroup ug : result.getUserGroups()) {
					if (ug != null) {
						int status = ug.getStatus();
						if (ug.getGroupName().equals("义务反扒队员")) {
							// Any status other than 2 counts as applied and hides that group's
							// row. Only status 0 also adds the name to the list of pending
							// applications.
							if (status != 2) {
								antiPickpocketApplied = true;
							}
							if (status == 0) {
								builder.append("义务反扒队员").append("、");
							}
						} else if (ug.getGroupName().equals("义务交警队员")) {
							if (status != 2) {
								trafficApplied = true;
							}
							if (status == 0) {
								builder.append("义务交警队员").append("、");
							}
						} else if (ug.getGroupName().equals("110随手拍拍客")) {
							if (status != 2) {
								photoApplied = true;
							}
							if (status == 0) {
								builder.append("110随手拍拍客").append("、");
							}
						}
					}
				}

				// The builder ends with a trailing "、". For example, with anti-pickpocket and
				// traffic both at status 0 it holds "义务反扒队员、义务交警队员、", and deleteCharAt removes the
				// final separator before the name list is formatted into the tip.
				if (builder.toString().length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
					tipText.setText(getString(
							R.string. apply_fz_role_tip_checking,
							builder.toString()));
				} else {
					tipText.setText(R.string. apply_fz_role_tip_normal);
				}

				antiPickpocketLayout.setVisibility(antiPickpocketApplied ? View.GONE
						: View.VISIBLE);

				trafficLayout.setVisibility(trafficApplied ? View.GONE : View.VISIBLE);

				photoLayout.setVisibility(photoApplied ? View.GONE : View.VISIBLE);

				// Any group that is hidden also marks the user as an existing member.
				if (antiPickpocketApplied || trafficApplied || photoApplied) {
					existingMember = true;
				}
			}
		}
	}

	/**
	 * The three group rows toggle: unticking takes effect at once, but ticking only sends a role
	 * check, and the box is ticked later in refreshView. List fields open a picker from cache, or
	 * fetch the constants first and open the picker once they arrive.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view.getId() == R.id.ywfp_check_layout) {
			if (antiPickpocketCheck.isChecked()) {// 取消
				antiPickpocketCheck.setChecked(false);
				antiPickpocketInfoLayout.setVisibility(View.GONE);

				// Once no group is left ticked, the base-information and address sections are
				// hidden and submit is disabled again. The same rule is repeated for each group.
				if (!trafficCheck.isChecked() && !photoCheck.isChecked()) {
					supplementInfoLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
					submitButton.setEnabled(false);
				}
			} else {
				requestRoleCheck("UG_OFT", R.id.ywfp_check);
			}
		} else if (view.getId() == R.id.ywjj_check_layout) {
			if (trafficCheck.isChecked()) {// 取消
				trafficCheck.setChecked(false);
				trafficInfoLayout.setVisibility(View.GONE);

				if (!antiPickpocketCheck.isChecked() && !photoCheck.isChecked()) {
					supplementInfoLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
					submitButton.setEnabled(false);
				}
			} else {
				requestRoleCheck("UG_VTP", R.id.ywjj_check);
			}
		} else if (view.getId() == R.id.ssppk_check_layout) {
			// The photo group has no extra section of its own, so unticking it only affects the
			// shared sections.
			if (photoCheck.isChecked()) {// 取消
				photoCheck.setChecked(false);

				if (!antiPickpocketCheck.isChecked() && !trafficCheck.isChecked()) {
					supplementInfoLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
					submitButton.setEnabled(false);
				}
			} else {
				requestRoleCheck("UG_110", R.id.ssppk_check);
			}
		} else if (view.getId() == R.id.jg_layout) {
			// Origin uses a region picker with a fixed default area string rather than a server
			// constant list.
			showLocationPicker(this, R.id.jg_layout, "贵州,黔东南苗族侗族自治州,凯里市");
		} else if (view.getId() == R.id.mingzu_layout) {
			if (nationOptions != null) {
				showOptionPicker(this, nationOptions, R.id.mingzu_layout);
			} else {
				requestConstants("nationality", R.id.mingzu_layout);
			}
		} else if (view.getId() == R.id.whcd_layout) {
			if (educationOptions != null) {
				showOptionPicker(this, educationOptions, R.id.whcd_layout);
			} else {
				requestConstants("culture", R.id.whcd_layout);
			}
		} else if (view.getId() == R.id.zzmm_layout) {
			if (politicsOptions != null) {
				showOptionPicker(this, politicsOptions, R.id.zzmm_layout);
			} else {
				requestConstants("politics", R.id.zzmm_layout);
			}
		} else if (view.getId() == R.id.zy_layout) {
			if (occupationOptions != null) {
				showOptionPicker(this, occupationOptions, R.id.zy_layout);
			} else {
				requestConstants("job", R.id.zy_layout);
			}
		} else if (view.getId() == R.id.yxjjd_layout) {
			if (trafficPoliceOptions != null) {
				showOptionPicker(this, trafficPoliceOptions, R.id.yxjjd_layout);
			} else {
				requestConstants("traffic_police", R.id.yxjjd_layout);
			}
		} else if (view.getId() == R.id.enter_btn) {
			submitApplication();
		}
	}

	/**
	 * The view id passed is the CheckBox id, not the row id, because refreshView matches the
	 * CheckBox ids. The key "view_id" differs from the "viewid" used by requestConstants, and each
	 * must match what loadData reads.
	 */
	private void requestRoleCheck(String role, int viewId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 219);
		map.put("role", role);
		map.put("view_id", viewId);
		this.startLoad(map, true);
	}

	private void requestConstants(String type, int viewId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 140);
		map.put("constants", type);
		map.put("viewid", viewId);
		this.startLoad(map, true);
	}

	/**
	 * The bean is placed in the request so that loadData can copy it into registerResult. The
	 * success path then uses it to patch the saved profile.
	 */
	final void requestRegister(RegisterBean bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 237);
		map.put("bean", bean);
		this.startLoad(map, true);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		if (params != null) {
			int type = (Integer) params.get("type");
			if (type == 219) {
				String role = (String) params.get("role");
				roleResult = ApiClient.getInstance(this).checkRole(role);
				roleResult.put("view_id", params.get("view_id"));
			} else if (type == 140) {
				int viewId = (Integer) params.get("viewid");
				String constants = (String) params.get("constants");
				constantsResult = ApiClient.getInstance(this).getConstants(constants);
				constantsResult.put("viewid", viewId);
			} else if (type == 237) {
				RegisterBean bean = (RegisterBean) params.get("bean");
				registerResult = ApiClient.getInstance(this).applyRole(bean);
				registerResult.put("bean", bean);
			}
		}
	}

	@Override
	protected void refreshView(int requestCode) {
		super.refreshView(requestCode);
		if (requestCode == 219) {
			if (roleResult != null) {
				// On a successful check the group's box is ticked and submit is enabled. Existing
				// members skip the base-information and address sections; new applicants see both.
				if ((Boolean) roleResult.get("state")) {
					// 已有角色的用户无需再填写基础信息
					supplementInfoLayout.setVisibility(existingMember ? View.GONE
							: View.VISIBLE);
					addressLayout.setVisibility(!existingMember ? View.VISIBLE
							: View.GONE);
					submitButton.setEnabled(true);

					int viewId = (Integer) roleResult.get("view_id");
					if (viewId == R.id.ywfp_check) {
						antiPickpocketCheck.setChecked(true);
						antiPickpocketInfoLayout.setVisibility(View.VISIBLE);
					} else if (viewId == R.id.ywjj_check) {
						trafficCheck.setChecked(true);
						trafficInfoLayout.setVisibility(View.VISIBLE);
					} else if (viewId == R.id.ssppk_check) {
						photoCheck.setChecked(true);
					}
				} else {
					// On failure the box stays unticked, and the server's error message is shown
					// only when an ErrorResult is present.
					if (roleResult.containsKey("result")) {
						ErrorResult error = (ErrorResult) roleResult
								.get("result");
						if (error != null) {
							this.showToast(error.getMsg());
						}
					}
				}

				// Clearing the reply means a stale check result is never reused by a later
				// refresh.
				roleResult.clear();
				roleResult = null;
			}
		} else if (requestCode == 140) {
			// A failed or empty constants reply leaves the cached list null, so the next tap on
			// that field fetches again.
			if (constantsResult != null && !constantsResult.isEmpty()) {
				if ((Boolean) constantsResult.get("state")) {
					int viewId = (Integer) constantsResult.get("viewid");
					// The list is cached for its field before the picker opens. From then on,
					// onClick reuses it without another request.
					if (viewId == R.id.whcd_layout) {
						educationOptions = (List<ConstantBean>) constantsResult
								.get("result");
						showOptionPicker(this, educationOptions, viewId);
					} else if (viewId == R.id.zzmm_layout) {
						politicsOptions = (List<ConstantBean>) constantsResult
								.get("result");
						showOptionPicker(this, politicsOptions, viewId);
					} else if (viewId == R.id.zy_layout) {
						occupationOptions = (List<ConstantBean>) constantsResult
								.get("result");
						showOptionPicker(this, occupationOptions, viewId);
					} else if (viewId == R.id.yxjjd_layout) {
						trafficPoliceOptions = (List<ConstantBean>) constantsResult
								.get("result");
						showOptionPicker(this, trafficPoliceOptions, viewId);
					} else if (viewId == R.id.mingzu_layout) {
						nationOptions = (List<ConstantBean>) constantsResult
								.get("result");
						showOptionPicker(this, nationOptions, viewId);
					}
				}
			}
		} else if (requestCode == 237) {
			// A missing reply map is treated as failure. Otherwise "state" decides between
			// updating the saved profile and showing an error message.
			if (registerResult == null) {
				this.showToast(this.getString(R.string.apply_fz_role_fail));
			} else {
				if ((Boolean) registerResult.get("state")) {
					RegisterBean bean = (RegisterBean) registerResult
							.get("bean");
					if (bean != null) {
						String resultString = UserSession.getInstance(this).getUserJson();
						if (!StringUtils.isEmpty(resultString)) {
							Gson mapper = new Gson();
							AttachUserResult result = mapper.fromJson(resultString,
									AttachUserResult.class);
							if (result != null) {
								List<UserGroup> newGroups = result
										.getUserGroups();
								if (newGroups != null) {
									// The bean's comma-separated codes, such as "UG_OFT,UG_110",
									// become new UserGroup entries with status 0. When the saved
									// JSON is read again, showExistingGroups hides those rows and
									// lists them as pending.
									ArrayList<String> userGroups = StringUtils.split(
											bean.getUserGroups(), ",");
									if (userGroups != null
											&& !userGroups.isEmpty()) {
										for (String temp : userGroups) {
											if (temp.equals("UG_OFT")) {
												UserGroup ug = new UserGroup();
												ug.setCode("UG_OFT");
												ug.setGroupName("义务反扒队员");
												ug.setStatus(0);
												ug.setBusRoute(bean.getBusRoute());
												ug.setBusStation(bean.getBusStation());
												newGroups.add(ug);
											} else if (temp.equals("UG_VTP")) {
												UserGroup ug = new UserGroup();
												ug.setCode("UG_VTP");
												ug.setGroupName("义务交警队员");
												ug.setStatus(0);
												ug.setEmail(bean.getEmail());
												ug.setEmergency(bean.getEmergency());
												ug.setTraffic(trafficCode);
												ug.setTrafficCode(bean
														.getTraffic());
												newGroups.add(ug);
											} else if (temp.equals("UG_110")) {
												UserGroup ug = new UserGroup();
												ug.setCode("UG_110");
												ug.setGroupName("110随手拍拍客");
												ug.setStatus(0);
												newGroups.add(ug);
											}
										}

										result.setUserGroups(newGroups);
									}
								}

								// Profile fields are copied only for first-time applicants, whose
								// form showed the base section. Optional text fields are copied
								// only when non-empty, so a blank entry does not overwrite a
								// stored value.
								if (!existingMember) {
									result.setNation(nationCode);
									result.setResidencet(nativePlaceCode);
									result.setLeague(politicsCode);
									result.setDegree(educationCode);
									if (!StringUtils.isEmpty(bean.getMajor())) {
										result.setMajor(bean.getMajor());
									}
									result.setOccupation(occupationCode);
									if (!StringUtils.isEmpty(bean.getSpecialty())) {
										result.setSpecialty(bean.getSpecialty());
									}
									if (!StringUtils.isEmpty(bean.getResume())) {
										result.setResume(bean.getResume());
									}
									if (!StringUtils.isEmpty(bean.getWorkUnit())) {
										result.setWorkUnit(bean.getWorkUnit());
									}

									result.setDomicile(bean.getDomicile());
								}

								// The profile, updated in place, is written back to UserSession.
								// The screen then reports success with RESULT_OK and closes.
								String userJson = mapper.toJson(result,
										AttachUserResult.class);
								UserSession.getInstance(this).saveUserJson(userJson);
							}
						}
					}

					this.showToast(R.string.apply_fz_role_success);

					this.setResult(RESULT_OK);
					this.finish();
				} else {
					// Shows the server's message when an ErrorResult is present, and the generic
					// failure text in every other case.
					if (registerResult.containsKey("result")) {
						ErrorResult error = (ErrorResult) registerResult
								.get("result");
						if (error != null) {
							this.showToast(error.getMsg());
						} else {
							this.showToast(R.string.apply_fz_role_fail);
						}
					} else {
						this.showToast(R.string.apply_fz_role_fail);
					}
				}
			}
		}
	}

	/**
	 * Builds the item texts in the same order as the options, so a selected index points to the
	 * matching ConstantBean. The listener receives both arrays together with the field's view id.
	 * An empty or null list returns without opening anything.
	 */
	private void showOptionPicker(final Context context,
			final List<ConstantBean> options, final int pickerViewId) {
		if (options == null || options.isEmpty()) {
			return;
		}

		String[] items = new String[options.size()];
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i) != null) {
				items[i] = options.get(i).getCfgText();
			}
		}

		if (items.length == 0) {
			return;
		}

		// The content layout is looked up in the window's decor view by id and passed to the
		// dialog.
		LinearLayout contentView = (LinearLayout) ViewUtils.findView(
				this.getWindow().getDecorView(), R.id.viewid);

		ListDialog dialog = new ListDialog(context, items, contentView);
		dialog.setOutsideCancelable(false).show();
		dialog.setOnItemSelectedListener(new ApplyFZRoleItemClickListener(this, dialog, pickerViewId,
				items, options));
	}

	/**
	 * Inflates the region picker layout and sets the confirm listener with the popup and field id.
	 * Unlike the list dialog, this one can be dismissed by tapping outside.
	 */
	private void showLocationPicker(final Context context, int pickerViewId,
			String defaultValue) {
		View areaView = LayoutInflater.from(this).inflate(
				R.layout.picker_hj_location, null);

		LinearLayout contentView = (LinearLayout) ViewUtils.findView(
				this.getWindow().getDecorView(), R.id.viewid);

		AreaPickerPopup pickerPopup = new AreaPickerPopup(context, areaView,
				contentView, defaultValue);

		pickerPopup
				.setConfirmClickListener(new LocationPickClickListener(this, pickerPopup,
						pickerViewId));

		pickerPopup.setTitle(getString(R.string.please_select_jg));
		pickerPopup.setOutsideCancelable(true).show();
	}

	/**
	 * Validates the form and builds the RegisterBean, returning early with a toast at the first
	 * missing or invalid entry. The username comes from the saved profile JSON, when there is one.
	 * The request itself is sent only through the confirm dialog's callback.
	 */
	private void submitApplication() {
		if (!antiPickpocketCheck.isChecked() && !trafficCheck.isChecked()
				&& !photoCheck.isChecked()) {
			this.showToast(R.string.please_choose_fz_role_first);
			return;
		} else {
			RegisterBean bean = new RegisterBean();

			String resultString = UserSession.getInstance(this).getUserJson();
			if (!StringUtils.isEmpty(resultString)) {
				Gson mapper = new Gson();
				AttachUserResult result = mapper.fromJson(resultString,
						AttachUserResult.class);
				if (result != null) {
					bean.setUsername(result.getUsername());
				}
			}

			// Base information is required only when existingMember is false. Major, work unit,
			// specialty and resume may be left blank, while nation, origin, education, politics,
			// occupation and residence must be set.
			if (!existingMember) {
				// 尚无角色的用户须填写基础信息
				if (StringUtils.isEmpty(nationChoice)) {
					this.showToast(R.string.please_choose_mz);
					return;
				}
				bean.setNation(nationChoice);

				if (StringUtils.isEmpty(nativePlaceCode)) {
					this.showToast(R.string.please_choose_jg);
					return;
				}
				bean.setResidencet(nativePlaceCode);

				if (StringUtils.isEmpty(educationChoice)) {
					this.showToast(R.string.please_choose_whcd);
					return;
				}
				bean.setDegree(educationChoice);

				bean.setMajor(majorInput.getText().toString().trim());

				if (StringUtils.isEmpty(politicsChoice)) {
					this.showToast(R.string.please_choose_zzmm);
					return;
				}
				bean.setLeague(politicsChoice);

				if (StringUtils.isEmpty(occupationChoice)) {
					this.showToast(R.string.please_choose_zy);
					return;
				}
				bean.setOccupation(occupationChoice);

				bean.setWorkUnit(workUnitInput.getText().toString().trim());

				bean.setSpecialty(specialtyInput.getText().toString().trim());

				bean.setResume(resumeInput.getText().toString().trim());

				String domicile = domicileInput.getText().toString().trim();
				if (StringUtils.isEmpty(domicile)) {
					this.showToast(R.string.please_input_czddz);
					return;
				}
				bean.setDomicile(domicile);
			}

			StringBuilder userGroupBuilder = new StringBuilder();
			StringBuilder userGroupNamesBuilder = new StringBuilder();
			// Bus station and route are sent as typed and may be empty. The traffic group
			// additionally requires a traffic unit, a valid email and a valid emergency phone.
			if (antiPickpocketCheck.isChecked()) {
				userGroupBuilder.append("UG_OFT").append(",");
				userGroupNamesBuilder.append("义务反扒队员").append(",");

				bean.setBusStation(busStationInput.getText().toString().trim());
				bean.setBusRoute(busRouteInput.getText().toString().trim());
			}
			if (trafficCheck.isChecked()) {
				userGroupBuilder.append("UG_VTP").append(",");
				userGroupNamesBuilder.append("义务交警队员").append(",");

				if (StringUtils.isEmpty(trafficChoice)) {
					this.showToast(R.string.please_choose_yxjjd);
					return;
				}
				bean.setTraffic(trafficChoice);

				String email = emailInput.getText().toString().trim();
				if (StringUtils.isEmpty(email)) {
					this.showToast(R.string.please_input_email);
					return;
				} else if (!StringUtils.isEmail(email)) {
					this.showToast(R.string.please_input_correct_email);
					return;
				}
				bean.setEmail(email);

				String emergencyPhone = emergencyPhoneInput.getText().toString()
						.trim();
				if (StringUtils.isEmpty(emergencyPhone)) {
					this.showToast(R.string.please_input_emergency_phone);
					return;
				} else if (!StringUtils.isPhone(emergencyPhone)) {
					this.showToast(R.string.please_input_correct_emergency_phone);
					return;
				}
				bean.setEmergency(emergencyPhone);
			}
			if (photoCheck.isChecked()) {
				userGroupBuilder.append("UG_110").append(",");
				userGroupNamesBuilder.append("110随手拍拍客").append(",");
			}

			// Removes the trailing comma from each builder. For example, with anti-pickpocket and
			// photo ticked the codes become "UG_OFT,UG_110", and the matching names are shown in
			// the confirm message.
			if (userGroupBuilder.length() > 0) {
				userGroupBuilder.deleteCharAt(userGroupBuilder.length() - 1);
			}
			if (userGroupNamesBuilder.length() > 0) {
				userGroupNamesBuilder.deleteCharAt(userGroupNamesBuilder
						.length() - 1);
			}
			bean.setUserGroups(userGroupBuilder.toString());

			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(getString(R.string.sure_apply_format,
					userGroupNamesBuilder.toString()));
			confirmDialog.setConfirmListener(new ApplyRoleConfirmCallback(this, confirmDialog, bean));
			confirmDialog.setCancelListener(new ApplyRoleCancelCallback(this, confirmDialog));
			confirmDialog.setButtonStyle(2);
			confirmDialog.showDialog();
		}
	}

    /**
     * The context is cast to Activity, so callers must pass an Activity, which then receives
     * RESULT_OK after a successful application.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, ApplyFZRoleActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

	/**
	 * Clears and drops each cached option list and each reply map when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nationOptions != null) {
			nationOptions.clear();
			nationOptions = null;
		}

		if (educationOptions != null) {
			educationOptions.clear();
			educationOptions = null;
		}

		if (politicsOptions != null) {
			politicsOptions.clear();
			politicsOptions = null;
		}

		if (occupationOptions != null) {
			occupationOptions.clear();
			occupationOptions = null;
		}

		if (trafficPoliceOptions != null) {
			trafficPoliceOptions.clear();
			trafficPoliceOptions = null;
		}

		if (roleResult != null) {
			roleResult.clear();
			roleResult = null;
		}

		if (constantsResult != null) {
			constantsResult.clear();
			constantsResult = null;
		}

		if (registerResult != null) {
			registerResult.clear();
			registerResult = null;
		}
	}
}
