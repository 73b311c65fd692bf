/*
 * Shows the server-side detail of one collected record (a vehicle, a person or a rental) and, when
 * opened from a task, the related task summary, score display and share action. start() packs the
 * record id, sub-task id, entry kind and fromTask flag into the intent, and initView reads them
 * back before loadDetail sends the detail request, flagged 114, and, for task entries, a task-info
 * request, flagged 138. afterCrazyWork routes each response by that flag, parses the JSON "data"
 * with Gson and binds it into the four section views. The section views call back into this
 * activity through the tags set while binding, so tag values and cast types must stay matched
 * across every callback.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CarCollectDetailBean;
import com.veldafen.bean.CarCollectPersonListBean;
import com.veldafen.bean.DisposeResult;
import com.veldafen.bean.FileModel;
import com.veldafen.bean.Locations;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.bean.PersonnelDetailBean;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.CollectBasicInfoView;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.InfoItemView;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.TaskActions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectNetworkDetailActivity extends BaseActivity implements BasicTaskProFiler.ProfileItemListener,CollectBasicInfoView.ValueListener,CollectInnerView.OnItemActionListener<Object>{
	
	private CollectBasicInfoView basicInfoView;
	private CollectInnerView innerView;
	/**
	 * Section for the person disposal result; it is given view tag 3 when a person record carries
	 * one.
	 */
	private CollectBasicInfoView disposeResultView;
	/**
	 * Grid of attached files; its collect tag is 3 for person records and 1 for car records, and
	 * both values are handled as FileModel items in the item callbacks.
	 */
	private CollectInnerView captureRecordView;
	private LinearLayout profileLayout;
	private BasicTaskProFiler taskProfiler;
	private int enterAction;//0车辆  1人员  2出租房屋
	/**
	 * Sub-task id from the intent; the task-info request is only sent when it is above zero and
	 * the screen was opened from a task.
	 */
	private int tid;
	/**
	 * Id of the collected record; it is sent as coll_person_id, car_coll_id or hire_id depending
	 * on enterAction, and is reused as the share id for non-task entries.
	 */
	private int collValue;
	/**
	 * Id handed to the share screens. It stays 0 until a response sets it: from the sub-task on
	 * flag 138, or from collValue on flag 114.
	 */
	private int taskId;
	/**
	 * Filled only by a successful flag 138 response, so profile-cell actions receive null before
	 * that response arrives.
	 */
	private TaskListResult taskResult; //关联任务信息
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_cache_detail);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		basicInfoView = (CollectBasicInfoView) findViewById(R.id.basic_info);
		innerView = (CollectInnerView) findViewById(R.id.inner_view);
		disposeResultView = (CollectBasicInfoView) findViewById(R.id.dispose_result);
		captureRecordView = (CollectInnerView) findViewById(R.id.capture_record);
		basicInfoView.setListener(this);
		disposeResultView.setListener(this);
		innerView.setAddVisible(false);
		innerView.setListener(this);
		captureRecordView.setAddVisible(false);
		captureRecordView.setListener(this);
		captureRecordView.setHeadText(getString(R.string.collect_capture_record));
		captureRecordView.setGridShow(true);
        basicInfoView.setFocusable(true);
        basicInfoView.setFocusableInTouchMode(true);
        basicInfoView.requestFocus();
		profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
		taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		enterAction = getIntent().getIntExtra("enterAction", 0);
		tid = getIntent().getIntExtra("tid", 0);
		collValue = getIntent().getIntExtra("collValue",0);
		// Passing true makes the detail request show a dialog while loading.
		loadDetail(true);
	}
	
	/**
	 * Builds the detail URL for the entry kind and starts it, together with the task-info request
	 * when both tid and fromTask allow it. Example: enterAction 0 and collValue 57 give
	 * car_coll_id=57 and addition_str=12, which appendListParams combines with carCollDetailUrl.
	 */
	private void loadDetail(boolean showProgress) {
		if (!showProgress) {
			startProgress();
		}
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String acquireUrl = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each branch picks its own id parameter name and URL. An enterAction outside 0 to 2
		// leaves acquireUrl null, and nothing is requested.
		if (enterAction == 1) {//人员
			params.add(new BasicNameValuePair("coll_person_id",String.valueOf(collValue)));
			params.add(new BasicNameValuePair("addition_str","12"));
			acquireUrl = requestManager.appendListParams(ApiClient.personCollDetailUrl, params);
		} else if (enterAction == 0) {//车辆
			params.add(new BasicNameValuePair("car_coll_id",String.valueOf(collValue)));
			params.add(new BasicNameValuePair("addition_str","12"));
			acquireUrl = requestManager.appendListParams(ApiClient.carCollDetailUrl, params);
		} else if (enterAction == 2) {//出租屋
			params.add(new BasicNameValuePair("hire_id",String.valueOf(collValue)));
			params.add(new BasicNameValuePair("addition_str","1"));
			acquireUrl = requestManager.appendListParams(ApiClient.hireDetailUrl, params);
		}
		
		if (!StringUtils.isEmpty(acquireUrl)) {
			// Flag 114 is the value afterCrazyWork checks to recognise the detail response, so the
			// two must change together.
			BaseRequest acquireRequest =
					new StringJsonRequest.Builder(this)
					.setUrl(acquireUrl)
					.setLoadingText(getString(R.string.acquire_ongoing))
					.setCancelable(true)
					.setShouldCache(true)
					.setRequestFlag(114)
					.setCallback(requestManager)
					.setPriority(BaseRequest.Priority.HIGH)
					.setLoadingMode(showProgress ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
					.build();
			boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
			// The title shows a task-loading text here, and the flag 138 branch of afterCrazyWork
			// sets it back to the detail title whether or not that request succeeds.
			if (tid > 0 && fromTask) {
				tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
				List<NameValuePair> infoParams = new ArrayList<NameValuePair>();
				infoParams.add(new BasicNameValuePair("subTaskId",String.valueOf(tid)));
				String taskMainInfoUrl = requestManager.appendListParams(ApiClient.taskMainInfoUrl, infoParams);
				// Flag 138 is the key afterCrazyWork uses for the task-info response.
				StringJsonRequest.Builder taskInfoBuilder =
						(StringJsonRequest.Builder) new StringJsonRequest.Builder(this)
						.setUrl(taskMainInfoUrl)
						.setRequestFlag(138)
						.setCallback(requestManager);
				taskInfoBuilder.setCancelable(true);
				taskInfoBuilder.setShouldCache(true);
				BaseRequest taskInfoRequest = taskInfoBuilder.build();
				// Both requests go through the same RequestManager listener, so each response is
				// told apart only by its flag.
				RequestManager.getInstance(this).startRequests(acquireRequest, taskInfoRequest);
			} else {
				RequestManager.getInstance(this).startRequests(acquireRequest);
			}
		}
	}
	
	/**
	 * Only the right menu is handled; it is made visible by afterCrazyWork, so a share needs a
	 * loaded response that has also set taskId.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.right_menu_layout:
			boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
			if (fromTask) {
				// For task entries, a person gives type 3 with the personnel title, a car gives
				// type 1, and a rental gives type 3 with the rental title.
				int type = 0;
				int title = 0;
				if (enterAction == 1) {//人
					type = 3;
					title = R.string.personnel_collect;
				} else if (enterAction == 0) {//车
					type = 1;
					title = R.string.car_collect;
				} else if (enterAction == 2) {//屋
					type = 3;
					title = R.string.rental_house_collect;
				}
				// A title still at 0 means enterAction was outside 0 to 2, so the car values are
				// used instead.
				if (title==0) {
					type = 1;
					title = R.string.car_collect;
				}
				ShareActivity.startTaskShare(this, 2, taskId, getString(title),type);
			} else {
				// For plain record entries the share type is 10 for a person, 8 for a car and 9
				// for a rental; any other enterAction keeps 8.
				int shareType = 8;
				if (enterAction == 1) {//人
					shareType = 10;
				} else if (enterAction == 0) {//车
					shareType = 8;
				} else if (enterAction == 2) {//屋
					shareType = 9;
				}
				ShareActivity.startShare(this, shareType, taskId);
			}
			break;
		}
	}
	
	/**
	 * Parses the person JSON and fills three sections. Basic view tag 1 and inner collect tag 2
	 * must match the branches in onValueSet, onValueChanged and onItemViewConvert that cast to
	 * PersonnelDetailBean and PersonalEffectInfo.
	 */
	private void bindPersonnelDetail(String json) {
		PersonnelDetailBean personnelDetailBean = new Gson().fromJson(json, PersonnelDetailBean.class);
		if (personnelDetailBean != null) {
			basicInfoView.setViewTag(1);
			basicInfoView.notifyValueChanged(personnelDetailBean);
			innerView.setCollectTag(2);
			innerView.setLayoutID(R.layout.personal_effect_listitem);
			List<PersonalEffectInfo> personalEffects = personnelDetailBean.getGoods_list();
			if (personalEffects != null && !personalEffects.isEmpty()) {
				innerView.setVisibility(View.VISIBLE);
				// A failed prepend is only printed, and the section stays visible without items.
				try {
					innerView.prependItems(personalEffects);
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			} else {
				innerView.setVisibility(View.GONE);
			}
			// The disposal section is bound only when the record has a result; a null result
			// leaves its visibility unchanged here.
			DisposeResult disposeResult = personnelDetailBean.getDispose_result();
			if (disposeResult != null) {
				disposeResultView.setVisibility(View.VISIBLE);
				disposeResultView.setViewTag(3);
				disposeResultView.notifyValueChanged(disposeResult);
			}
			// Collect tag 3 routes attachment clicks and cell drawing to the FileModel branches.
			captureRecordView.setCollectTag(3);
			bindFileList(personnelDetailBean.getOther_file_list());
		}
	}
	
	/**
	 * Car counterpart of bindPersonnelDetail. Tag 0 on both the basic and inner views selects the
	 * CarCollectDetailBean and CarCollectPersonListBean branches, and collect tag 1 on the file
	 * grid selects the FileModel branch.
	 */
	private void bindCarDetail(String json) {
		CarCollectDetailBean carCollectDetailBean = new Gson().fromJson(json, CarCollectDetailBean.class);
		if (carCollectDetailBean != null) {
			basicInfoView.setViewTag(0);
			basicInfoView.notifyValueChanged(carCollectDetailBean);
			innerView.setCollectTag(0);
			innerView.setLayoutID(R.layout.car_collect_inner_view);
			List<CarCollectPersonListBean> personList = carCollectDetailBean.getPerson_list();
			if (personList != null && !personList.isEmpty()) {
				innerView.setVisibility(View.VISIBLE);
				try {
					innerView.prependItems(personList);
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
				}
			} else {
				innerView.setVisibility(View.GONE);
			}
			captureRecordView.setCollectTag(1);
			bindFileList(carCollectDetailBean.getOther_file_list());
		}
	}
	
	/**
	 * Sets the grid cell layout before adding items, and hides the grid when the list is null or
	 * empty.
	 */
	private void bindFileList(List<FileModel> attachFiles) {
		captureRecordView.setLayoutID(R.layout.gridview_item);
		if (attachFiles != null && !attachFiles.isEmpty()) {
			captureRecordView.setVisibility(View.VISIBLE);
			try {
				captureRecordView.prependItems(attachFiles);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		} else {
			captureRecordView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entry point; the extra keys written here are the ones initView, onClick and afterCrazyWork
	 * read back.
	 */
	public static void start(Context context,int tid,int collValue,boolean fromTask,int enterAction) {
		Intent intent = new Intent(context, CollectNetworkDetailActivity.class);
		intent.putExtra("fromTask", fromTask);
		intent.putExtra("collValue", collValue);
		intent.putExtra("tid", tid);
		intent.putExtra("enterAction", enterAction);
		context.startActivity(intent);
	}

	/**
	 * Handles actions from the basic info rows. Type 1 opens the map for the record's location and
	 * type 2 previews its photo; tag 1 casts to a person bean and tag 0 to a car bean.
	 */
	@Override
	public void onValueChanged(int tag, Object obj, int type) {
		if (tag == 1) {//	人员
			PersonnelDetailBean personnelDetailBean = (PersonnelDetailBean) obj;
			if (personnelDetailBean != null) {
				if (type == 1) {//地图
					String collAddress = personnelDetailBean.getColl_address();
					// coll_address holds a JSON string, so it is parsed into Locations before use.
					Locations coll_location = new Gson().fromJson(collAddress, Locations.class);
					if (coll_location != null) {
						// The point is passed as "lon,lat", for example lon 113.2 and lat 23.1
						// give "113.2,23.1".
						ShowMapActivity.start(this, null, coll_location.getLon()+","+coll_location.getLat(), coll_location.getAddress());
					}
				} else if (type == 2) {//查看
					FileModel file = personnelDetailBean.getCertificate_file();
					if (file != null) {
						int fileID = file.getFileId();
						// A file id of 0 is treated as no photo, so no preview opens.
						if (fileID != 0) {
							PreviewImageActivity.startPreview(this, String.valueOf(fileID), StringUtils.FileSource.GUARD_FILE.ordinal(), true);
						}
					}
				}
			}
		} else if (tag == 0) {//车
			CarCollectDetailBean carCollectDetailBean = (CarCollectDetailBean) obj;
			if (carCollectDetailBean != null) {
				if (type == 1) {//地图
					String collAddress = carCollectDetailBean.getColl_address();
					Locations coll_location = new Gson().fromJson(collAddress, Locations.class);
					if (coll_location != null) {
						ShowMapActivity.start(this, null, coll_location.getLon()+","+coll_location.getLat(), coll_location.getAddress());
					}
				} else if (type == 2) {//查看
					FileModel file = carCollectDetailBean.getCar_file();
					if (file != null) {
						int fileID = file.getFileId();
						if (fileID != 0) {
							PreviewImageActivity.startPreview(this, String.valueOf(fileID), StringUtils.FileSource.GUARD_FILE.ordinal(), true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tags 3 and 1 come from the file grid, where the clicked object is a local path that is
	 * opened only if the file exists. Tag 0 comes from the car's person list.
	 */
	@Override
	public void onChildClick(int tag, int type, Object obj) {
		if (tag == 3 || tag == 1) {
			if (type == R.id.item && obj != null) {
				String path = (String) obj;
				File file = new File(path);
				if (!file.exists()) {
					showToast(R.string.file_unexit);
				} else {
					StringUtils.openFile(this, path);
				}
			}
		} else if (tag == 0) {
			if (type == R.id.item && obj != null) {
				CarCollectPersonListBean personListBean = (CarCollectPersonListBean)obj;
				if (personListBean != null) {
					// The person bean is handed to the driver detail screen as a JSON string built
					// by Gson().toJson.
					CarDriverDetailActivity.start(this, new Gson().toJson(personListBean), false);
				}
			}
		}
	}
	
	/**
	 * Draws one list or grid cell, choosing the cell kind from the tag. Both the holder and the
	 * object must be non-null, and otherwise nothing is drawn.
	 */
	@Override
	public void onItemViewConvert(int tag, ViewHolder holder, Object obj) {
		if (holder == null || obj == null) {
			return;
		}
		if (tag == 3 || tag == 1) {
			FileModel file = (FileModel) obj;
			RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
			item.setOnClickListener(new CollectNetworkDetailClickListener(this, obj));
			ImageView thumb = (ImageView) holder.getView(R.id.thumb);
			ImageView delete = (ImageView) holder.getView(R.id.delete);
			ImageView thumbPlay = (ImageView) holder.getView(R.id.thumb_play);
			TextView downloadState = (TextView) holder.getView(R.id.tvload);
			// Type check 1 on the content type decides whether the play overlay is shown and is
			// also passed to the URL builder.
			boolean videoFile = StringUtils.isFileType(file.getFileContentType(), 1);
			thumbPlay.setVisibility(videoFile ? View.VISIBLE : View.GONE);
			delete.setVisibility(View.GONE);
			// Requests a 120 by 120 thumbnail URL by file id, and Glide loads it only when the URL
			// is non-empty.
			String fileUrl = ApiClient.getInstance(this).buildVideoUrl(String.valueOf(file.getFileId()), 0, 120, 120, videoFile,true);
			if (!StringUtils.isEmpty(fileUrl)) {
				GlideHelper.with(this).load(fileUrl).into(thumb);
			}
			thumb.setOnClickListener(new CollectNetworkDetailFileClickListener(this, downloadState, file, thumb, thumbPlay));
		} else if (tag == 0) {
			LinearLayout item = (LinearLayout) holder.getView(R.id.item);
			item.setOnClickListener(new CollectNetworkDetailClickListener2(this, tag, obj));
			TextView personType = (TextView) holder.getView(R.id.person_type);
			TextView name = (TextView) holder.getView(R.id.name);
			TextView sex = (TextView) holder.getView(R.id.sex);
			TextView certificateType = (TextView) holder.getView(R.id.certificate_type);
			TextView idcard = (TextView) holder.getView(R.id.idcard);
			TextView phonenum = (TextView) holder.getView(R.id.phonenum);
			TextView remark = (TextView) holder.getView(R.id.remark);
			TextView edit = (TextView) holder.getView(R.id.edit);
			TextView delete = (TextView) holder.getView(R.id.delete);
			// Edit and delete are hidden because this screen only displays records.
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			CarCollectPersonListBean personListBean = (CarCollectPersonListBean) obj;
			personType.setText(getString(R.string.person_type_format, StringUtils.getPersonTypeName(this, personListBean.getType())));
			name.setText(getString(R.string.appcenter_name_format, personListBean.getReal_name()));
			sex.setText(getString(R.string.rental_sex_format, StringUtils.getSexName(personListBean.getSex())));
			certificateType.setText(getString(R.string.certificate_type_format, StringUtils.getCertificateTypeName(personListBean.getCertificate_type())));
			idcard.setText(getString(R.string.rental_idcard_format, personListBean.getCertificate_num()));
			phonenum.setText(getString(R.string.rental_tel_format, personListBean.getTelephone()));
			remark.setText(getString(R.string.remark_format, personListBean.getRemark()));
		} else if (tag == 2) {
			TextView effectType = (TextView) holder.getView(R.id.effect_type);
			TextView modelNumber = (TextView) holder.getView(R.id.model_number);
			TextView remark = (TextView) holder.getView(R.id.remark);
			TextView delete = (TextView) holder.getView(R.id.delete);
			TextView edit = (TextView) holder.getView(R.id.edit);
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			// Type "2" gets the bank-card line format and the other types use the model-number
			// format. A missing value shows the temporary_no text in both cases.
			PersonalEffectInfo personalEffectInfo = (PersonalEffectInfo) obj;
			if (personalEffectInfo.getType().equals("2")) {//银行卡
				effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_bank_card)));
				if (StringUtils.isEmpty(personalEffectInfo.getPro_value())) {
					modelNumber.setText(getString(R.string.bank_card_format, getString(R.string.temporary_no)));
				} else {
					modelNumber.setText(getString(R.string.bank_card_format, personalEffectInfo.getPro_value()));
				}
			} else {
				// Types 1, 3 and 4 each set their label; any other type leaves the effect label
				// text as it was.
				if (personalEffectInfo.getType().equals("1")) {//手机
					effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_phone)));
				} else if (personalEffectInfo.getType().equals("3")) {//包
					effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_package)));
				} else if (personalEffectInfo.getType().equals("4")) {//电脑
					effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_computer)));
				}
				if (StringUtils.isEmpty(personalEffectInfo.getPro_value())) {
					modelNumber.setText(getString(R.string.model_number_format, getString(R.string.temporary_no)));
				} else {
					modelNumber.setText(getString(R.string.model_number_format, personalEffectInfo.getPro_value()));
				}
			}
			if (StringUtils.isEmpty(personalEffectInfo.getRemark())) {
				remark.setText(getString(R.string.remark_format, getString(R.string.temporary_no)));
			} else {
				remark.setText(getString(R.string.remark_format, personalEffectInfo.getRemark()));
			}
		}
	}

	@Override
	public void onItemClick2(int tag, Object obj) {}
	
	/**
	 * Fills a section's rows once the bean reaches the view. Tag 1 builds the person rows, tag 3
	 * the disposal rows and tag 0 the car rows, each in a fixed display order.
	 */
	@Override
	public void onValueSet(int tag, Object obj) {
		if (tag == 1) {
			PersonnelDetailBean personnelDetailBean = (PersonnelDetailBean) obj;
			if (personnelDetailBean != null) {
				basicInfoView.setTitleResource(R.string.personnel_basic_info);
				innerView.setHeadText(getString(R.string.personal_effects_check));
				FileModel file = personnelDetailBean.getCertificate_file();
				if (file != null) {
					// The photo URL uses the certificate file id with zero sizes, unlike the 120
					// thumbnail used in the grid.
					String fileUrl = ApiClient.getInstance(CollectNetworkDetailActivity.this).buildVideoUrlDefault(String.valueOf(file.getFileId()), 0, 0, 0, false);
					basicInfoView.loadPhotoUrl(fileUrl);
				}
				basicInfoView.setOnPhotoClick(new CollectNetworkDetailSendClickListener(this, tag, obj));
				basicInfoView.setDescribeResource(R.string.idcard_photo);
				InfoItemView address = null;
				String collAddress = personnelDetailBean.getColl_address();
				// With a parsed, non-empty address the row shows the text plus a view-map action;
				// otherwise it shows the no-address placeholder. Both paths return a row, so the
				// colour and click setup below apply either way.
				Locations coll_location = new Gson().fromJson(collAddress, Locations.class);
				if (coll_location != null && !StringUtils.isEmpty(coll_location.getAddress())) {
					address = basicInfoView.addItemWithTextAndType(R.string.collect_address, coll_location.getAddress(),R.string.view_map);
				} else {
					address = basicInfoView.addItemWithIntValue(R.string.collect_address,R.string.temp_noaddress);
				}
				address.setAttachTextColor(Color.parseColor("#FF9427"));
				address.setAttachClickListener(new CollectNetworkDetailShareClickListener(this, tag, obj));
				basicInfoView.addItemWithText(R.string.collect_time, StringUtils.formatTime(personnelDetailBean.getCreated_time()));
				basicInfoView.addItemWithText(R.string.personnel_name, personnelDetailBean.getReal_name());
				basicInfoView.addItemWithText(R.string.sex_string, StringUtils.getSexName(String.valueOf(personnelDetailBean.getSex())));
				basicInfoView.addItemWithText(R.string.personnel_certificate_type, StringUtils.getCertificateTypeName(personnelDetailBean.getCertificate_type()));
				basicInfoView.addItemWithText(R.string.personnel_idcard_num, personnelDetailBean.getCertificate_num());
				basicInfoView.addItemWithText(R.string.residence, personnelDetailBean.getNative_place());
				basicInfoView.addItemWithText(R.string.personnel_residence, personnelDetailBean.getResident());
				basicInfoView.addItemWithText(R.string.tel_phone_string, personnelDetailBean.getTelephone());
				basicInfoView.addItemWithText(R.string.remark, personnelDetailBean.getRemark());
			}
		} else if (tag == 3) {
			DisposeResult disposeResult = (DisposeResult) obj;
			if (disposeResult != null) {
				disposeResultView.setTitleResource(R.string.dispose_person_result);
				disposeResultView.setPhotoVisible(false);
				// A null type or "1" shows no suspicion; "2" adds the transfer address and arrest
				// details; any other type shows only the remark.
				if (disposeResult.getType() == null || disposeResult.getType().equals("1")) {
					disposeResultView.addItemWithIntValue(R.string.dispose_person, R.string.dispose_person_no_suspicion);
				} else if (disposeResult.getType().equals("2")) {
					disposeResultView.addItemWithIntValue(R.string.dispose_person, R.string.dispose_person_suspicion);
					disposeResultView.addItemWithText(R.string.transfer_address, disposeResult.getTransfer_to());
					disposeResultView.addItemWithText(R.string.arrest_person_situation, disposeResult.getPerson_info());
				}
				disposeResultView.addItemWithText(R.string.remark, disposeResult.getRemark());
			}
		} else if (tag == 0) {
			CarCollectDetailBean carCollectDetailBean = (CarCollectDetailBean) obj;
			if (carCollectDetailBean != null) {
				basicInfoView.setTitleResource(R.string.car_basic_info);
				innerView.setHeadText(getString(R.string.driver_follow_person_info));
				FileModel file = carCollectDetailBean.getCar_file();
				if (file != null) {
					String fileUrl = ApiClient.getInstance(CollectNetworkDetailActivity.this).buildVideoUrlDefault(String.valueOf(file.getFileId()), 0, 0, 0, false);
					basicInfoView.loadPhotoUrl(fileUrl);
				}
				basicInfoView.setOnPhotoClick(new CollectNetworkDetailUploadClickListener(this, tag, obj));
				basicInfoView.setDescribeResource(R.string.car_photo);
				InfoItemView address = null;
				String collAddress = carCollectDetailBean.getColl_address();
				Locations coll_location = new Gson().fromJson(collAddress, Locations.class);
				if (coll_location != null && !StringUtils.isEmpty(coll_location.getAddress())) {
					address = basicInfoView.addItemWithTextAndType(R.string.collect_address, coll_location.getAddress(),R.string.view_map);
				} else {
					address = basicInfoView.addItemWithIntValue(R.string.collect_address,R.string.temp_noaddress);
				}
				address.setAttachTextColor(Color.parseColor("#FF9427"));
				address.setAttachClickListener(new CollectNetworkDetailDeleteClickListener(this, tag, obj));
				basicInfoView.addItemWithText(R.string.collect_time, StringUtils.formatTime(carCollectDetailBean.getCreated_time()));
				basicInfoView.addItemWithText(R.string.car_category, StringUtils.getCarCategoryName(this, carCollectDetailBean.getType()));
				basicInfoView.addItemWithText(R.string.cphm, carCollectDetailBean.getPlate_num());
				basicInfoView.addItemWithText(R.string.plate_color, carCollectDetailBean.getColor());
				basicInfoView.addItemWithText(R.string.remark, carCollectDetailBean.getRemark());
			}
		}
	}
	
	/**
	 * Cells 1, 2 and 4 open the category editor, the leader picker and the attachments for the
	 * current taskResult; other cell tags are ignored.
	 */
	@Override
	public void onProfileItemClick(int targetCellTag) {
		StringUtils.log("BaseActivity", "onItem click cell tag = "+targetCellTag);
		if (targetCellTag == 1) {
			TaskActions.openCategoryEditor(this, taskResult);
		} else if (targetCellTag == 2) {
			TaskActions.showLeaderPicker(this, taskResult);
		} else if (targetCellTag == 4) {
			TaskActions.openAttachments(this, taskResult);
		}	
	}

	/**
	 * Clears the item lists held by both inner sections as the screen is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		innerView.clearItems();
		captureRecordView.clearItems();
	}
	
	/**
	 * Reveals the profile block only for a non-null task, and registers this activity for cell
	 * clicks before binding.
	 */
	private void showTaskInfo(TaskListResult taskResult) {
		if (taskResult != null) {
			profileLayout.setVisibility(View.VISIBLE);
			taskProfiler.setProfileItemListener(this);
			taskProfiler.bindResult(taskResult);
		}
	}
	
	/**
	 * Handles every response from the shared RequestManager. Flag 138 carries task info and flag
	 * 114 carries the record detail; any other flag only reaches the base handler.
	 */
	@Override
	public void afterCrazyWork(String result, int statusCode, String reason,
			int flagFromReq, boolean success) {
		super.afterCrazyWork(result, statusCode, reason, flagFromReq, success);
		// Returns once the activity is finishing, so late responses do not touch its views.
		if (isFinishing()) {
			return;
		}
		if (flagFromReq == 138) {
			tvMiddleTitle.setText(getString(R.string.collect_detail));
			if (success) {
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject o = new JSONObject(result);
						if(o.getBoolean("success")) {
							TaskMainInfo mainInfo = new Gson().fromJson(o.getString("data"), TaskMainInfo.class);
							if (mainInfo != null) {
								// The share menu appears only when the sub-task status is
								// "confirmed" and the user's role is GUARDER, and only then is
								// taskId taken from the sub-task.
								if ("confirmed".equals(mainInfo.getSubTask().getExecStatus())) {
									UserSession session = UserSession.getInstance(this);
									if (session.getRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) {
										rightMenuLayout.setVisibility(View.VISIBLE);
										rightMenu.setBackgroundResource(R.drawable.share);
										taskId = mainInfo.getSubTask().getTaskId();
									}
								}
								// The task summary and score display are shown whenever info is
								// parsed, whatever the status or role.
								taskResult = mainInfo.getTask();
								showTaskInfo(taskResult);
								ScoreCommentDiaplay scoreView = (ScoreCommentDiaplay) findViewById(R.id.comment_display);
								scoreView.setVisibility(View.VISIBLE);
								scoreView.setSubTaskListResult(mainInfo.getSubTask());
								boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
								scoreView.setFromTask(fromTask);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				ApiClient apiClient = ApiClient.getInstance(this);
				String message = apiClient.getErrorMessage(result);
				showToast(StringUtils.isEmpty(message) ? getString(R.string.acquire_task_info_fail) : message);
			}
		} else if (flagFromReq == 114) {
			// On failure the server's error message is shown if it has one, and the generic
			// fetch-failed text otherwise.
			if (!success) {
				ApiClient apiClient = ApiClient.getInstance(this);
				String message = apiClient.getErrorMessage(result);
				showToast(StringUtils.isEmpty(message) ? getString(R.string.acquire_fail) : message);
			} else {
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject o = new JSONObject(result);
						if (o.getBoolean("success")) {
							// Existing rows and items are cleared first, so a repeated response
							// does not add duplicates to the sections.
							clearViews();
							String data = o.getString("data");
							// Only person (1) and car (0) data are bound in this branch.
							if (enterAction == 1) {//人员
								bindPersonnelDetail(data);
							} else if (enterAction == 0) {//车辆
								bindCarDetail(data);
							}
							boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
							// For plain record entries the share menu is enabled at once and the
							// record id becomes the share id, while task entries wait for the flag
							// 138 branch.
							if (!fromTask) {
								rightMenuLayout.setVisibility(View.VISIBLE);
								rightMenu.setBackgroundResource(R.drawable.share);
								taskId = collValue;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	/**
	 * Empties all four sections: rows in the two basic info views and items in the two list views.
	 */
	private void clearViews() {
		basicInfoView.removeAllItems();
		innerView.clearItems();
		disposeResultView.removeAllItems();
		captureRecordView.clearItems();
	}
}
