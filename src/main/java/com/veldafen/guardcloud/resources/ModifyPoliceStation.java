/*
 * Lets the user change the registered area and police station. Tapping the area row loads the area
 * constants once and caches them in areaList. Tapping the station row needs an area first; it
 * loads the full station list once into policeList and filters it by areaCode. Submit checks both
 * codes and asks for confirmation. The type-235 request queries the chosen station; on success the
 * cached user JSON gets the new values, a local broadcast goes out, and the names return to the
 * caller.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.PoliceBean;
import com.veldafen.bean.PoliceKeyValue;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPoliceStation extends BaseActivity {

	/**
	 * Shared by the area and station requests. The viewid stored in it tells refreshView which
	 * picker to open.
	 */
	private Map<String, Object> constantsResult;
	private Map<String, Object> modifyResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_police_station);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.modify_police_station));
		// Chooses between two explanation texts, shown here and again in the confirmation dialog.
		// Defaults to false when the extra is absent.
		isQffz = getIntent().getBooleanExtra("isQFFZ", false);

		TextView inductionView = (TextView) findViewById(R.id.task_exec_status);
		inductionView.setText(getString(R.string.txt_illegal_report_tip));
		findViewById(R.id.close).setVisibility(View.GONE);
		if (isQffz) {
			inductionView.setText(R.string.modify_police_station_by_qffz);
		} else {
			inductionView.setText(R.string.modify_police_station_by_qfsh);
		}

		areaView = (TextView) findViewById(R.id.szdq);
		policeView = (TextView) findViewById(R.id.zcdpcs_input);

		findViewById(R.id.szdq_layout).setOnClickListener(this);
		findViewById(R.id.zcdpcs_layout).setOnClickListener(this);
		findViewById(R.id.btn_modify).setOnClickListener(this);
	}

	private boolean isQffz;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_modify:
				// The area check comes first, so with neither chosen only the area message
				// appears.
				if (StringUtils.isEmpty(areaCode)) {
					showToast(R.string.please_choose_szdq);
				} else if (StringUtils.isEmpty(policeCode)) {
					showToast(R.string.please_choose_zcdpcs);
				} else {
					confirmModify();
				}
				break;
			case R.id.szdq_layout:
				// A cached list opens the picker at once. Otherwise the list is fetched, and
				// refreshView opens the picker when the reply arrives.
				if (areaList != null) {
					showAreaPicker(this, areaList, R.id.szdq_layout);
				} else {
					loadConstants("area_code", R.id.szdq_layout);
				}
				break;
			case R.id.zcdpcs_layout:
				showPolicePicker();
				break;
		}
	}

	private void loadConstants(String constants, int viewid) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("type", 140);
		args.put("constants", constants);
		args.put("viewid", viewid);
		startLoad(args, true);
	}

	private void loadPoliceStations(String constants, int viewid) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("type", 158);
		args.put("constants", constants);
		args.put("viewid", viewid);
		startLoad(args, true);
	}

	/**
	 * Carries only its type. loadData reads policeCode from the field at load time, so the current
	 * selection is what gets queried.
	 */
	final void submitModify() {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("type", 235);
		startLoad(args, true);
	}

	@Override
	protected void loadData(Map<String, Object> args) {
		super.loadData(args);
		if (args != null) {
			int type = (Integer) args.get("type");
			if (type == 140) {
				int viewid = (Integer) args.get("viewid");
				String constants = (String) args.get("constants");
				constantsResult = ApiClient.getInstance(this).getConstants(constants);
				// The picker target id is stored in the reply because refreshView gets only the
				// type code.
				constantsResult.put("viewid", viewid);
			} else if (type == 158) {
				int viewid = (Integer) args.get("viewid");
				constantsResult = ApiClient.getInstance(this).getDataList();
				constantsResult.put("viewid", viewid);
			} else if (type == 235) {
				modifyResult = ApiClient.getInstance(this).queryOrgInfo(policeCode);
			}
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);

		if (type == 140) {
			// A missing, empty or failed reply is ignored silently. areaList stays null, so the
			// next tap retries the load.
			if (constantsResult != null && !constantsResult.isEmpty() && (Boolean) constantsResult.get("state")) {
				int viewid = (Integer) constantsResult.get("viewid");
				if (viewid == R.id.szdq_layout) {
					areaList = (List<ConstantBean>) constantsResult.get("result");
					showAreaPicker(this, areaList, viewid);
				}
			}
		} else if (type == 158) {
			if (constantsResult != null && (Boolean) constantsResult.get("state")) {
				int viewid = (Integer) constantsResult.get("viewid");
				if (viewid == R.id.czdpcs_layout) {
					policeList = (List<PoliceBean>) constantsResult.get("result");
					showPoliceStationPicker(this, policeList, viewid);
				}
			}
		} else if (type == 235) {
			if (modifyResult == null) {
				showToast(getString(R.string.modify_police_station_fail));
			} else if (!(Boolean) modifyResult.get("state")) {
				if (modifyResult.containsKey("result")) {
					ErrorResult er = (ErrorResult) modifyResult.get("result");
					if (er != null) {
						showToast(er.getMsg());
					} else {
						showToast(R.string.modify_police_station_fail);
					}
				} else {
					showToast(R.string.modify_police_station_fail);
				}
			} else {
				// Writes all four selection fields into the cached user JSON so the session
				// matches the change. Skipped when no JSON is cached.
				String userJson = UserSession.getInstance(this).getUserJson();
				if (!StringUtils.isEmpty(userJson)) {
					Gson jsonMapper = new Gson();
					AttachUserResult userBean = jsonMapper.fromJson(userJson, AttachUserResult.class);
					if (userBean != null) {
						userBean.setArea(area);
						userBean.setAreaCode(areaCode);
						userBean.setPolice(police);
						userBean.setPoliceCode(policeCode);
					}
					String newUserJson = jsonMapper.toJson(userBean, AttachUserResult.class);
					UserSession.getInstance(this).saveUserJson(newUserJson);
				}

				showToast(R.string.modify_police_station_success);
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("modify_police_station_action"));
				Intent intent = new Intent();
				intent.putExtra("area", area);
				intent.putExtra("police_station", police);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Labels come from getCfgText in list order, so index i of strList matches bean i for the
	 * select listener. A null bean leaves a null label. The dialog is made non-cancelable.
	 */
	private void showAreaPicker(Context context, List<ConstantBean> list, int viewid) {
		if (list != null && !list.isEmpty()) {
			String[] strList = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					strList[i] = list.get(i).getCfgText();
				}
			}
			if (strList.length != 0) {
				LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
				ListDialog dialog = new ListDialog(context, strList, layout);
				dialog.setCancelable(false).show();
				dialog.setItemSelectListener(new ModifyPoliceStationSpinnerListener(this, dialog, viewid, strList, list));
			}
		}
	}

	final void showPolicePicker() {
		// Stations are keyed by area, so without an area there is nothing to filter. The full list
		// is fetched once and reused even after the area changes.
		if (StringUtils.isEmpty(areaCode)) {
			showToast(R.string.please_choose_szdq_first);
		} else if (policeList != null) {
			showPoliceStationPicker(this, policeList, R.id.czdpcs_layout);
		} else {
			loadPoliceStations("police_station", R.id.czdpcs_layout);
		}
	}

	TextView areaView;
	TextView policeView;

	/**
	 * Current selection. The codes gate the submit; the names go to the session and to the result
	 * intent.
	 */
	String areaCode;
	String area;
	String policeCode;
	String police;
	List<ConstantBean> areaList;
	List<PoliceBean> policeList;

	/**
	 * Returns the children of the first bean whose key equals areaCode and whose children are
	 * non-empty. With beans keyed A (no children) then A (two stations) and areaCode A, the second
	 * bean's two stations are returned. Returns null when there is no area, no list or no match.
	 */
	private List<PoliceKeyValue> findPoliceKeyValues(List<PoliceBean> list) {
		List<PoliceKeyValue> children = null;
		if (list != null && !list.isEmpty() && !StringUtils.isEmpty(areaCode)) {
			for (int i = 0; i < list.size(); i++) {
				PoliceBean bean = list.get(i);
				if (bean != null) {
					if (areaCode.equals(bean.getKey())) {
						children = bean.getChildren();
						if (children != null && !children.isEmpty()) {
							return children;
						}
					}
				}
			}
		}
		return null;
	}

	private void showPoliceStationPicker(Context context, List<PoliceBean> list, int viewid) {
		List<PoliceKeyValue> pvList = findPoliceKeyValues(list);
		// Opens the dialog only for a non-empty match. Labels come from getValue in list order, so
		// the listener can map an index back to its PoliceKeyValue.
		if (pvList != null && !pvList.isEmpty()) {
			String[] strList = new String[pvList.size()];
			for (int i = 0; i < pvList.size(); i++) {
				strList[i] = pvList.get(i).getValue();
			}
			if (strList.length != 0) {
				LinearLayout layout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
				ListDialog dialog = new ListDialog(context, strList, layout);
				dialog.setCancelable(false).show();
				dialog.setItemSelectListener(new ModifyPoliceStationBranchSelectListener(this, dialog, viewid, strList, pvList));
			}
		}
	}

	private void confirmModify() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		// The message is the on-screen explanation chosen by isQffz, followed by a confirmation
		// question.
		if (isQffz) {
			dialog.setMessage(getString(R.string.modify_police_station_by_qffz)
					.concat("\n确定修改注册地派出所？"));
		} else {
			dialog.setMessage(getString(R.string.modify_police_station_by_qfsh)
					.concat("\n确定修改注册地派出所？"));
		}
		dialog.setOnConfirmListener(new ModifyPoliceStationConfirmListener(this, dialog));
		dialog.setOnCancelListener(new ModifyPoliceStationCancelListener(this, dialog));
		dialog.setButtonType(2);
		dialog.show();
	}

	/**
	 * The context must be an Activity because the screen is started for a result. isQffz travels
	 * as the "isQFFZ" extra read in initView.
	 */
	public static void start(Context context, int mRequestCode, boolean isQffz) {
		Intent intent = new Intent(context, ModifyPoliceStation.class);
		intent.putExtra("isQFFZ", isQffz);
		((Activity) context).startActivityForResult(intent, mRequestCode);
	}

	@Override
	protected void onDestroy() {
		// Clears the cached lists and reply maps and drops the references.
		super.onDestroy();
		if (areaList != null) {
			areaList.clear();
			areaList = null;
		}
		if (policeList != null) {
			policeList.clear();
			policeList = null;
		}
		if (constantsResult != null) {
			constantsResult.clear();
			constantsResult = null;
		}
		if (modifyResult != null) {
			modifyResult.clear();
			modifyResult = null;
		}
	}
}
