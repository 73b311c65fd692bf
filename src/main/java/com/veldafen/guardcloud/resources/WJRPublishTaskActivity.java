/*
 * Drives one form screen whose mode comes from the integer "source" extra, an ordinal of
 * SourceType: a new task, a reopened draft, a template's detail, template creation, a template
 * reused as a task, or a task prefilled from an online-people list. Pickers and returned activity
 * results write into shared fields (category codes, time strings, pipe-joined id lists, marker
 * JSON, and the address and coordinate builders), and buildFormParams plus validateForm read those
 * fields back when a button is pressed. A task without attachments goes through startLoad with
 * type 111, which loadData and refreshView handle; a task with attachments becomes a
 * CollectReportBean sent by a RequestThread, whose progress and outcome come back through
 * handleRequestResult and onErrorResponse. Template create, temp create, modify and delete use
 * types 175, 178, 177 and 176 along the same startLoad path, and uploadGuard holds back repeat
 * submissions until a result callback resets it.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.Categories;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OnlineFJBean;
import com.veldafen.bean.TaskCategorys;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.bean.TaskRoute;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ScoreRecommender;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UploadTaskWorker;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.AttachmentGridAdapter;
import com.veldafen.ui.MenuPopup;
import com.veldafen.util.FileUtils;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DatePickerPopup;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WJRPublishTaskActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener,
        Response.ErrorListener,
		AttachmentGridAdapter.AttachmentListener {
	/**
	 * Created in onCreate with this activity as its listener; onLocationDataChange asks it for a
	 * reverse geocode when a location update carries no address, and onDestroy destroys it and
	 * sets it to null.
	 */
	private GeoCoder geoCoder;
	/**
	 * Result map of the type-111 submit made in loadData; refreshView reads its "state" Boolean
	 * and, on failure, an ErrorResult under "result". onDestroy clears it and sets it to null.
	 */
	Map<String, Object> publishResult;
	/**
	 * Result map shared by the category query (126) and the template calls (175 to 178); loadData
	 * overwrites it, and refreshView reads "state" and "result" from it for 175 to 178.
	 */
	Map<String, Object> operationResult;

	/**
	 * Request codes matched in onActivityResult: camera, album and video results add attachments,
	 * while caption and range results replace the leader and range selections.
	 */
	public static final int REQUEST_CAMERA = 31;
	public static final int REQUEST_ALBUM = 32;
	public static final int REQUEST_VIDEO = 33;
	public static final int REQUEST_CAPTION_USER = 34;
	public static final int REQUEST_RANGE_USER = 35;
	/**
	 * Cap on the attachments list size with the placeholder included: onAddClick refuses once the
	 * size reaches 6, so five real files plus the placeholder already show the limit toast.
	 */
	public static final int MAX_ATTACHMENTS = 6;
	public static final int ZHAN_GANG_LIMIT_HOURS = 4;
	public static final int PROPAGANDA_LIMIT_HOURS = 2;
	/** 模板操作类型 */
	public static final int MODULE_ACTION_CREATE = 0;
	/**
	 * requestByType maps these action codes to request types: CREATE to 175, MODIFY to 177, DELETE
	 * to 176 and CREATE_TEMP to 178; loadData and refreshView branch on those types.
	 */
	public static final int MODULE_ACTION_MODIFY = 1;
	public static final int MODULE_ACTION_DELETE = 2;
	public static final int MODULE_ACTION_CREATE_TEMP = 3;
	private static final String LOG_TAG = "WJRPublishTaskActivity";
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes. handlePickedFile refuses a photo larger than this with a
	 * dialog; videos skip the size check.
	 */
	private static final int MAX_PICTURE_BYTES = 5 * 1024 * 1024;
	/**
	 * Sentinel entry kept at the end of attachments: files are inserted with addFirst and the
	 * sentinel is re-added with addLast after every clear. The loops that join attachment paths
	 * skip the last index for this reason, and onAddClick counts it toward MAX_ATTACHMENTS.
	 */
	private static final String ATTACH_PLACEHOLDER = "attach_placeholder";
	private static final int DEFAULT_REQUEST_FLAG = 1;
	/**
	 * Vertical offset passed to showAsDropDown when the right-hand menu popup opens under
	 * rightMenuLayout.
	 */
	public static final int POPUP_Y_OFFSET = 5;

	/**
	 * 主题
	 */
	EditText subjectInput;

	/** 任务类别 */
	LinearLayout categoryLayout;
	TextView categoryText;

	/** 任务子类别 */
	LinearLayout subCategoryLayout;
	TextView subCategoryText;

	/** 任务内容 */
	EditText contentInput;

	/** 查看地图-开始 */
	TextView viewMapStartText;
	/** 查看地图-结束 */
	TextView viewMapFinalText;

	/** 开始地址 */
	EditText startAddressInput;
	/** 结束地址 */
	EditText finalAddressInput;

	/** 开始时间 */
	LinearLayout startTimeLayout;
	TextView startTimeText;
	/** 结束时间 */
	LinearLayout endTimeLayout;
	TextView endTimeText;

	/** 评分 */
	TextView scoreText;
	/**
	 * Ceiling for the score field, set from ScoreRecommender, a template or a draft; validateForm
	 * rejects a larger score only when this is above 0, so 0 means no ceiling.
	 */
	int maxScore;

	/** 开始地址 */
	LinearLayout taskStartAddressLayout;

	/**
	 * Shows the leader count: user_count from the REQUEST_CAPTION_USER result, or in ONLINE_POWER
	 * mode the number of type-0 people; validateForm requires its text to be numeric.
	 */
	EditText duiPersonsInput;
	LinearLayout addDuiPersonsLayout;

	/** 范围人员 */
	EditText personsRangeInput;
	LinearLayout addRangePersonsLayout;

	/** 派发人员 */
	LinearLayout deliveryPersonsLayout;

	/** 抢单动作按钮 */
	ImageView robActionChecker;

	/** 开始领取时间 */
	LinearLayout startReportLayout;
	TextView startReportTimeText;
	/** 结束领取时间 */
	LinearLayout endReportLayout;
	TextView endReportTimeText;

	/** 当前人数 */
	EditText currentPersonsInput;
	/** 所需人数 */
	EditText needPersonsInput;

	/** 任务附件 */
	LinearLayout taskAttachLayout;
	GridView attachGridView;
	/**
	 * Adapter over the same attachments list object, so callers change attachments and then call
	 * notifyDataSetChanged; it reports add, delete and item taps back through the
	 * AttachmentListener methods.
	 */
	AttachmentGridAdapter attachAdapter;
	/** 附件路径集合 */
	LinkedList<String> attachments = null;
	/**
	 * Path of a photo waiting for its EXIF write: the REQUEST_CAMERA result reads it, the album
	 * branch sets it to the copied file, and handlePickedFile sets it to null once the file joins
	 * the list.
	 */
	String pendingPhotoPath;

	/** 选用现有模板 */
	RelativeLayout useModuleLayoutFirst;
	TextView chooseModuleText;

	/** 上传进度框 */
	ConfirmDialogBuilder loadingDialog = null;

	/** 任务类别和子类别 */
	String category = null;
	/**
	 * Category and sub-category codes, not display names. Empty or null means not chosen;
	 * validateForm, the map button, the person pickers, the delivery row and the duration limits
	 * all depend on them.
	 */
	String subCategory = null;

	/**
	 *  开始执行时间和结束执行时间
	 */
	String startTime = null;
	/**
	 * Execution window as text: "yyyy-MM-dd HH:mm" for tasks and "HH:mm" for template detail,
	 * matching the pattern that validateForm and buildTempPublishJson choose through
	 * isCreateOrDetailMode. Empty means unset.
	 */
	String endTime = null;

	/**
	 *  开始领取时间和结束领取时间
	 */
	String startReportTime = null;
	/**
	 * Receive window as "yyyy-MM-dd HH:mm" text. buildFormParams fills an empty start with now
	 * plus the server offset plus one minute; an empty end stays empty.
	 */
	String endReportTime = null;

	/**
	 *  上报人员的id集合
	 */
	String userIds = null;
	/**
	 * Pipe-separated id lists: captionIds holds leaders and userIds holds range people, with
	 * ONLINE_POWER prefixing each user id with "u". The scope fields hold the nodes_json returned
	 * by ChoosePerson and are handed back to it when the picker reopens.
	 */
	String captionIds = null;
	String userScopes = null;
	String captionScopes = null;

	/**
	 *  当前选择的时间范围是否可以选
	 */
	boolean timePickable = true;

	/**
	 *  任务来源
	 */
	int source = SourceType.NORMAL.ordinal();

	/**
	 *  派发人员点选择的请求码
	 */
	public static final int REQUEST_DELIVERY_POINTS = 30012;

	/** 创建模板 */
	LinearLayout createModuleLayout;
	Button createPublishButton;
	Button confirmCreateButton;

	/** 模板详情 */
	LinearLayout detailModuleLayout;
	Button deleteModuleButton;
	Button confirmModifyButton;

	/** 模板名称 */
	LinearLayout moduleNameLayout;
	EditText moduleNameInput;

	/** 普通，编辑草稿箱上报任务，缓存报告按钮 */
	LinearLayout normalBtnLayout;
	Button enterButton;
	Button cacheButton;

	// --------------------任务模板信息--------------------
	TaskMoludeBean taskModule;

	/**
	 * Static, so shared by every instance: openForResult stores the caller's request code here,
	 * resetForm sets it to 0, and onDestroy calls finishWithRefresh when it is above 0.
	 */
	static int resultRequestCode = 0;

	/**
	 * 地址信息
	 */
	String currentAddress;
	/**
	 * Last known position from UserSession or the location listener; resetForm sets both to 0.
	 */
	double latitude;
	double longitude;
	/**
	 * Longitude first, "lon,lat"; it is written as EXIF location text on photo attachments.
	 */
	String coordinateText;
	/**
	 * Filled by applyMarkerJson with '|'-terminated entries, one per marker. validateForm treats
	 * an empty addressBuilder as no end address chosen, and buildAddressPair turns both builders
	 * into the submitted addresses and locations.
	 */
	StringBuilder addressBuilder;
	StringBuilder coordinateBuilder;

	/**
	 * 上报时间
	 */
	long reportBaseTime;

	/**
	 * 类别名称
	 */
	String categoryName;
	String subCategoryName;

	/**
	 * the marker json
	 */
	String markerJson;

	/**
	 * 巡逻路线json
	 */
	String routesJson;

	/**
	 * 当前是否为个人任务模板创建
	 */
	boolean personalModule;

	/**
	 * Delivery method returned with the markers from the delivery-points screen or restored from a
	 * draft, and stored in the task bean; the draft branch sets it to 0 before parsing the draft's
	 * attachData.
	 */
	int deliveryMethod;
	/**
	 * Submission gate: publishTask only sends when sendOnce() returns false, and refreshView,
	 * handleRequestResult and onErrorResponse call reset() so a later tap can send again.
	 */
	RequestGuard uploadGuard;

	/**
	 * Modes travel as ordinals in the "source" extra and are compared as ints throughout, so
	 * reordering the constants changes what every sender's int means.
	 */
	public enum SourceType {
		/**
		 * 新建任务
		 */
		NORMAL,

		/**
		 * 草稿箱记录
		 */
		CACHE,

		/**
		 * 模板详情
		 */
		TASK_MODULE_DETAIL,

		/**
		 * 创建模板
		 */
		CREATE_TASK_MODULE,

		/**
		 * 使用模板
		 */
		USE_MODULE,

        /**
         * Hides the sub-category row; as with NORMAL, back navigation with unsaved input asks
         * before leaving, and hasUnsavedInput ignores the category in this mode.
         */
        SPECAIL_TEMP_MODULE,

		/**
		 *  在线人员
		 */
		ONLINE_POWER
	}

	/**
	 * 以startActivityForResult方式打开
	 *
	 * @param context
	 * @param requestCode
	 */
	public static void openForResult(Context context, int requestCode) {
		// The context must be an Activity because of the cast. The request code is also kept in
		// the static resultRequestCode so that onDestroy can set a refresh result for the caller.
		Intent intent = new Intent(context, WJRPublishTaskActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
		resultRequestCode = requestCode;
	}

	/**
	 * used to module task
	 *
	 * @param context
	 * @param beanJson
	 * @param source
	 */
	public static void launchWithRequestCode(Context context, String beanJson, SourceType source, int requestCode) {
		// Starts with startActivity rather than for a result, so the caller gets no
		// onActivityResult; applySourceMode parses the beanJson extra according to source.
		Intent intent = new Intent(context, WJRPublishTaskActivity.class);
		intent.putExtra("beanJson", beanJson);
		intent.putExtra("source", source.ordinal());
		intent.putExtra("reqCode", requestCode);
		((Activity) context).startActivity(intent);
	}

	/**
	 * used to module task
	 *
	 * @param context
	 * @param beanJson
	 * @param source
	 */
	public static void launch(Context context, String beanJson, SourceType source) {
		launchWithRequestCode(context, beanJson, source, -1);
	}

	/**
	 *  used to cache task, or other purpose
	 *  @param context
	 * @param beanJson
	 * @param source
	 * @param flag true 个人模板
	 */
	public static void launchPersonal(Context context, String beanJson, SourceType source, boolean flag) {
		// Unlike launchWithRequestCode no Activity cast is made. The flag lands in personalModule,
		// which buildTempPublishJson sends as ttype 1 when true and 0 when false.
		Intent intent = new Intent(context, WJRPublishTaskActivity.class);
		intent.putExtra("beanJson", beanJson);

			intent.putExtra("source", source.ordinal());
		intent.putExtra("personalModule", flag);
		context.startActivity(intent);
	}

	/**
	 * used to cache task, or other purpose
	 *
	 * @param context
	 * @param beanJson
	 * @param source
	 */
	public static void launchSimple(Context context, String beanJson, SourceType source) {
		// Sends no personalModule extra, so onCreate falls back to true for it.
		Intent intent = new Intent(context, WJRPublishTaskActivity.class);
		intent.putExtra("beanJson", beanJson);

		intent.putExtra("source", source.ordinal());
		context.startActivity(intent);
	}

	/**
	 * 任务所有分类查询
	 *
	 * @param category
	 */
	final void requestCategories(String category) {
		// Queries categories under pcode: an empty code asks for main categories, a category code
		// asks for its sub-categories. The request uses type 248 with a dialog loading mode, and
		// its result arrives in afterCrazyWork.
		Map<String, Object> abstractBean = new HashMap<>();
		abstractBean.put("pcode", category);
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		BaseRequest requestBase = requestManager.createRequest(248, abstractBean,
				ApiClient.categoriesUrl, BaseRequest.HttpMethod.GET.ordinal(), requestManager,
				getString(R.string.acquire_ongoing), BaseRequest.LoadingMode.DIALOG);
		requestBase.setPersistent(true);
		RequestManager.getInstance(this).startRequests(requestBase);
	}

	/**
	 * Handles the 248 category query. On success the "data" object is parsed into Categories and
	 * shown in a picker, with the main-or-sub flag recovered from the request URL instead of a
	 * field; on failure the server's error message is shown as a toast.
	 */
	@Override
	public void afterCrazyWork(String result, int code, String url, int requestType, boolean success) {
		super.afterCrazyWork(result, code, url, requestType, success);
		switch (requestType) {
		case 248:
			if (success) {
				try {
					JSONObject object = new JSONObject(result);
					Categories categories = new Gson().fromJson(object.getString("data"), Categories.class);
					if (categories != null && categories.getCategories() != null) {
						// url中带有非空pcode时为子类别查询
						boolean isMainCategory = true;
						if (!StringUtils.isEmpty(url)) {
							List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(url), "utf-8");
							for (NameValuePair pair : pairs) {
								// Any pcode parameter with a non-empty value marks a sub-category
								// query: "?pcode=general-public" sets false, while "?pcode=" keeps
								// true.
								isMainCategory = !StringUtils.isEmpty(pair.getValue())
										&& pair.getName().equals("pcode") ? false : isMainCategory;
							}
						}
						showCategoryPicker(this, categories.getCategories(), isMainCategory);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			showToast(ApiClient.getInstance(this).getErrorMessage(result));
			break;
		default:
			break;
		}
	}

	/**
	 * 计算推荐分值
	 *
	 * @param factor
	 */
	final void updateRecommendedScore(int factor) {
		// Runs only when category, sub-category and both execution times are set, so partial input
		// leaves maxScore and the score text unchanged; otherwise the recommendation replaces the
		// visible score.
		if (!StringUtils.isEmpty(category) && !StringUtils.isEmpty(subCategory)
				&& !StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
			maxScore = new ScoreRecommender(category, subCategory, startTime, endTime, factor).calculate();
			StringUtils.logInfo(LOG_TAG, "the recommand score === " + maxScore);
			scoreText.setText("" + maxScore);
		}
	}

	/**
	 * 显示任务类别选择框
	 *
	 * @param context
	 */
	private void showCategoryPicker(Context context, List<TaskCategorys> catagories, boolean isMainCategory) {
		// The dialog lists each TaskCategorys text in list order, and the listener gets both the
		// beans and the label array so a tapped index maps back to its bean. An empty or null list
		// shows nothing, and setCancelable(false) is applied before the dialog shows.
		if (catagories != null && !catagories.isEmpty()) {
			String[] mainCatagories = new String[catagories.size()];
			for (int i = 0; i < catagories.size(); i++) {
				mainCatagories[i] = catagories.get(i).getText();
			}
			LinearLayout viewId = (LinearLayout) ViewUtils.findView(getWindow()
					.getDecorView(), R.id.viewid);
			ListDialog categoriesDialog = new ListDialog(context, mainCatagories, viewId);
			categoriesDialog.setCancelable(false).show();
			categoriesDialog
					.setOnItemClickListener(new TaskCategoryPickListener(this, categoriesDialog,
							isMainCategory, catagories, mainCatagories));
		}
	}

	/**
	 * 更新当前人数可输入状态
	 */
	final void updateCurrentPersonsEnabled() {
		// The current-persons field is editable only for the category pair PatrolRules reports as
		// the general peace patrol; elsewhere its text is set by marker nums or picked people.
		if (PatrolRules.isGeneralPeacePatrol(category, subCategory)) {
			currentPersonsInput.setEnabled(true);
		} else {
			currentPersonsInput.setEnabled(false);
		}
	}

	/**
	 * 是否可以选择日期
	 *
	 * @return
	 */
	private boolean isDatePickable() {
		// Template create and detail modes hold times as "HH:mm", so date picking is turned off
		// there.
		return !isCreateOrDetailMode();
	}

	/**
	 * 根据模板数据回填表单
	 */
	private void fillFromTaskModule() {
		// Parses the beanJson extra as TaskMoludeBean into taskModule and copies it into the form;
		// an empty extra returns early and leaves taskModule null, so the delete button does
		// nothing. Detail mode shows the stored execution times as "HH:mm", zero or negative
		// meaning unset, while USE_MODULE leaves the time fields as they were.
		String result = getIntent().getStringExtra("beanJson");
		if (StringUtils.isEmpty(result)) {
			return;
		}
		taskModule = new Gson().fromJson(result, TaskMoludeBean.class);
		if (taskModule != null) {
			maxScore = (int) taskModule.getMaxScore();

			moduleNameInput.setText(taskModule.getTplName());

			subjectInput.setText(taskModule.getSubject());

			category = taskModule.getCategory();
			subCategory = taskModule.getSubCategory();

			categoryName = taskModule.getCategoryName();
			subCategoryName = taskModule.getSubCategoryName();

			categoryText.setText(taskModule.getCategoryName());
			subCategoryText.setText(taskModule.getSubCategoryName());
			subCategoryLayout.setVisibility(View.VISIBLE);

			contentInput.setText(taskModule.getDescription());
			updateDeliveryVisibility();

			if (source == SourceType.TASK_MODULE_DETAIL.ordinal()) {
				if (taskModule.getBeginTime() > 0) {
					startTime = StringUtils.formatTime(taskModule
							.getBeginTime(), "HH:mm");
					startTimeText.setText(startTime);
				} else {
					startTime = "";
					startTimeText.setText("选择任务开始执行时间");
				}
				if (taskModule.getEndTime() > 0) {
					endTime = StringUtils.formatTime(taskModule
							.getEndTime(), "HH:mm");
					endTimeText.setText(endTime);
				} else {
					endTime = "";
					endTimeText.setText("选择任务结束执行时间");
				}
			} else if (source != SourceType.USE_MODULE.ordinal()) {
				startTime = "";
				startTimeText.setText("选择任务开始执行时间");
				endTime = "";
				endTimeText.setText("选择任务结束执行时间");

				startReportTime = "";
				startReportTimeText.setText("默认发布后即可领取");
				endReportTime = "";
				endReportTimeText.setText("默认任务开始执行前都可领取");
			}
			maxScore = (int) taskModule.getMaxScore();
			scoreText.setText("" + maxScore);

			captionIds = taskModule.getLeaders();
			// The leaders string is split on '|' and rejoined with '|', then the trailing
			// separator is dropped: "a|b" becomes "a|b|" and then "a|b".
			if (!StringUtils.isEmpty(taskModule.getLeaders())) {
				List<String> tempIds = StringUtils
						.split(taskModule.getLeaders(),
								"\\|");
				if (!tempIds.isEmpty()) {
					StringBuilder captionIdsBuilder = new StringBuilder();
					for (String tmpId : tempIds) {

						captionIdsBuilder.append(tmpId)
								.append("|");
					}
					if (captionIdsBuilder.length() > 0) {
						captionIdsBuilder = captionIdsBuilder
								.deleteCharAt(captionIdsBuilder
										.length() - 1);
					}
					captionIds = captionIdsBuilder.toString();
					StringUtils.logInfo(LOG_TAG, "the has select leader scope ids = " + captionIds);
				}
			}

			// Both counts start from the template's numOfPeople; applyMarkerJson below may replace
			// the current count with the markers' summed nums.
			currentPersonsInput.setText("" + taskModule.getNumOfPeople());
			needPersonsInput.setText("" + taskModule.getNumOfPeople());

			// 默认加载当前用户定位信息
			loadLocation();

			// Template locations become MarkerInfo entries with category 0 and routes are parsed
			// with a TypeToken; the wrapper is then serialized into markerJson and fed through
			// applyMarkerJson, the same path map results take, so addresses, coordinates and
			// routesJson are rebuilt from it.
			MarkerWrapper markerWrapper = new MarkerWrapper();

			// markers
			List<LocationList> markerInfos = taskModule.getLocationList();
			if (markerInfos != null) {
				List<MarkerInfo> temps = new ArrayList<MarkerInfo>();
				for (LocationList locationList : markerInfos) {
					if (locationList != null) {
						MarkerInfo temp = new MarkerInfo();
						temp.setLon(locationList.getLon());
						temp.setLat(locationList.getLat());
						temp.setAddress(locationList.getAddress());
						temp.setMarkerCategory(0);
						temps.add(temp);
					}
				}
				markerWrapper.setMarkers(temps);
			}

			// 巡逻路线
			try {
				String routes = taskModule.getRoutes();
				if (!StringUtils.isEmpty(routes)) {
                    Type taskRouteType = new TaskRouteListTypeToken(this).getType();
					markerWrapper.setRoutes((List<TaskRoute>) new Gson()
							.fromJson(routes, taskRouteType));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			markerJson = new Gson().toJson(markerWrapper, MarkerWrapper.class);
			if (!StringUtils.isEmpty(markerJson)) {
				applyMarkerJson(markerJson);
			}

			// Reusing a template keeps its content but clears leader and range ids, both scopes
			// and all four counts, so the new task needs its people chosen again.
			if (source == SourceType.USE_MODULE.ordinal()) {
				userIds = "";
				captionIds = "";
				captionScopes = "";
				userScopes = "";
				duiPersonsInput.setText("");
				personsRangeInput.setText("");
				currentPersonsInput.setText("");
				needPersonsInput.setText("");
			}
		}
	}

	/**
	 * Binds every form view and points each tappable one at onClick; tvMiddleTitle, tvRightText
	 * and rightMenuLayout are inherited. onCreate runs this before applySourceMode, which writes
	 * into these views.
	 */
	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(getString( R.string.publish_task));

		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString( R.string.car_cache_record));

		// 可用现有模板
		useModuleLayoutFirst = (RelativeLayout) findViewById(R.id.use_module_layout_first);
		useModuleLayoutFirst.setVisibility(View.VISIBLE);
		chooseModuleText = (TextView) useModuleLayoutFirst
				.findViewById(R.id.choose_task_module);
		chooseModuleText.setOnClickListener(this);

		// 任务表单
		subjectInput = (EditText) findViewById(R.id.subject);

		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		categoryText = (TextView) categoryLayout.findViewById(R.id.category);

		subCategoryLayout = (LinearLayout) findViewById(R.id.sub_category_layout);
		subCategoryText = (TextView) subCategoryLayout
				.findViewById(R.id.sub_category);

		contentInput = (EditText) findViewById(R.id.content);

		viewMapStartText = (TextView) findViewById(R.id.view_map_start);
		viewMapFinalText = (TextView) findViewById(R.id.view_map_final);

		startAddressInput = (EditText) findViewById(R.id.start_address_input);
		finalAddressInput = (EditText) findViewById(R.id.final_address_input);

		startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
		startTimeText = (TextView) startTimeLayout
				.findViewById(R.id.start_time);

		endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
		endTimeText = (TextView) endTimeLayout.findViewById(R.id.end_time);

		scoreText = (TextView) findViewById(R.id.score_input);

		taskStartAddressLayout = (LinearLayout) findViewById(R.id.task_start_address_layout);
		duiPersonsInput = (EditText) findViewById(R.id.dui_persons);
		addDuiPersonsLayout = (LinearLayout) findViewById(R.id.add_dui_persons);
		personsRangeInput = (EditText) findViewById(R.id.persons_range);
		addRangePersonsLayout = (LinearLayout) findViewById(R.id.add_range_persons);
		deliveryPersonsLayout = (LinearLayout) findViewById(R.id.delivery_persons_points);

		robActionChecker = (ImageView) findViewById(R.id.rob_action_checker);

		startReportLayout = (LinearLayout) findViewById(R.id.start_report_layout);
		startReportTimeText = (TextView) startReportLayout
				.findViewById(R.id.start_report_time);
		endReportLayout = (LinearLayout) findViewById(R.id.end_report_layout);
		endReportTimeText = (TextView) endReportLayout
				.findViewById(R.id.end_report_time);

		currentPersonsInput = (EditText) findViewById(R.id.current_persons);
		needPersonsInput = (EditText) findViewById(R.id.need_persons);

		taskAttachLayout = (LinearLayout) findViewById(R.id.task_attach);
		attachGridView = (GridView) taskAttachLayout
				.findViewById(R.id.attach_grid);

		// 模板名称
		moduleNameLayout = (LinearLayout) findViewById(R.id.module_name_layout);
		moduleNameInput = (EditText) moduleNameLayout
				.findViewById(R.id.module_name);

		normalBtnLayout = (LinearLayout) findViewById(R.id.normal_btn_layout);
		enterButton = (Button) normalBtnLayout.findViewById(R.id.enter_btn);
		cacheButton = (Button) normalBtnLayout.findViewById(R.id.cache_btn);
		enterButton.setOnClickListener(this);
		cacheButton.setOnClickListener(this);

		// 模板详情
		detailModuleLayout = (LinearLayout) findViewById(R.id.detail_module_layout);
		deleteModuleButton = (Button) detailModuleLayout
				.findViewById(R.id.delete_module_btn);
		confirmModifyButton = (Button) detailModuleLayout
				.findViewById(R.id.confirm_modify_btn2);
		deleteModuleButton.setOnClickListener(this);
		confirmModifyButton.setOnClickListener(this);

		// 创建模板界面
		createModuleLayout = (LinearLayout) findViewById(R.id.create_module_layout);
		createPublishButton = (Button) createModuleLayout
				.findViewById(R.id.create_publish_btn);
		confirmCreateButton = (Button) createModuleLayout
				.findViewById(R.id.confirm_create_btn);
		createPublishButton.setOnClickListener(this);
		confirmCreateButton.setOnClickListener(this);

		addDuiPersonsLayout.setOnClickListener(this);
		addRangePersonsLayout.setOnClickListener(this);
		deliveryPersonsLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		subCategoryLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		viewMapStartText.setOnClickListener(this);
		viewMapFinalText.setOnClickListener(this);
		robActionChecker.setOnClickListener(this);
		startReportLayout.setOnClickListener(this);
		endReportLayout.setOnClickListener(this);

		// 默认加载当前用户定位信息
		loadLocation();
	}

	/**
	 * 加载用户当前定位信息
	 */
	private void loadLocation() {
		// Seeds position and address from UserSession so photos and the form have values before
		// the first live update; longitude 120.5 and latitude 30.2 give coordinateText
		// "120.5,30.2".
		latitude = UserSession.getInstance(this).getLatitude();
		longitude = UserSession.getInstance(this).getLongitude();
		currentAddress = UserSession.getInstance(this)
				.getAddress();
		coordinateText = longitude + "," + latitude;
	}

	/**
	 * 开启定位服务
	 */
	private void startLocationService() {
		Intent serviceIntent = new Intent(this, GuardService.class);
		serviceIntent.setAction("start_location_action");
		startService(serviceIntent);
	}

	/**
	 * 终止定位服务
	 */
	private void stopLocationService() {
		// The stop request also goes through startService, only with a different action string.
		Intent serviceIntent = new Intent(this, GuardService.class);
		serviceIntent.setAction("end_location_action");
		startService(serviceIntent);
	}

	/**
	 * Order matters: initView must run before applySourceMode writes into views, and attachments
	 * with its placeholder must exist before applySourceMode, since the draft branch adds saved
	 * paths to it. The adapter is created afterwards, so draft attachments show on the first
	 * layout. Location updates start here and stop in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjr_publish_task_screen);
		initView();
		addressBuilder = new StringBuilder();
		coordinateBuilder = new StringBuilder();

		attachments = new LinkedList<String>();
		// 添加一个空项，用于占位。
		attachments.addLast(ATTACH_PLACEHOLDER);
		// Defaults to true when the launcher sent no flag.
		personalModule = getIntent().getBooleanExtra("personalModule", true);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		LocationDispatcher.getInstance(this)
				.setListener(this);
		startLocationService();

		applySourceMode();

		ServiceHelper.getInstance(this).reconnect(this);

		attachAdapter = new AttachmentGridAdapter(this, attachments);
		attachGridView.setAdapter(attachAdapter);
		StringUtils.adjustGridHeight(attachGridView, 3);
		// Guard-role users get the menu button in place of the text link; other roles keep
		// whatever initView and applySourceMode left on tvRightText.
		if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER
				.ordinal()) {
			tvRightText.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
		} else {
			rightMenuLayout.setVisibility(View.GONE);
		}
		uploadGuard = new RequestGuard(this);

	}

	/**
	 * Callback for the attachment submit started in publishTask; the response is cast to a map and
	 * handled by handleRequestResult.
	 */
	@Override
	public void onResponse(Object response, int requestType, int nextTaskCurrentState,
			String nextTaskUrl, int nextTaskType) {
		handleRequestResult((Map<String, Object>) response, requestType,
				nextTaskCurrentState, nextTaskUrl, nextTaskType);
	}

	/**
	 * When the base class reports the request as cached, a toast says publishing is in progress.
	 */
	@Override
    public void onResponse(boolean isCache, String msg) {
		super.onResponse(isCache, msg);
		if(isCache){
			showToast(R.string.publish_task_ongoing);
		}



	}

	/**
	 * 根据传进来的source设置界面
	 */
	private void applySourceMode() {
		// 获取source信息，做界面重绘。
		source = getIntent().getIntExtra("source", SourceType.NORMAL.ordinal());
		// With source read from the intent just above (NORMAL when absent), timePickable follows
		// from it, and each branch shows the button row and fields for its mode and fills the
		// form; NORMAL matches no branch. updateCurrentPersonsEnabled at the end runs for every
		// mode whose branch did not return early.
		StringUtils.logInfo(LOG_TAG, "the source from ==== " + source);

		// 是否可以选择日期
		timePickable = isDatePickable();

		// Draft mode: the intent holds a CollectReportBean whose attachData is the task bean JSON
		// written by buildReport, so the fields are read back from that inner object. A missing or
		// unparsable layer ends the method with only the buttons hidden.
		if (source == SourceType.CACHE.ordinal()) {
			tvRightText.setVisibility(View.GONE);
			cacheButton.setVisibility(View.GONE);
			useModuleLayoutFirst.setVisibility(View.GONE);

			String beanJson = getIntent().getStringExtra("beanJson");
			if (StringUtils.isEmpty(beanJson)) {
				return;
			}
			Gson mapper = new Gson();
			CollectReportBean report = mapper.fromJson(beanJson,
					CollectReportBean.class);

			if (report == null) {

				return;
			}
			deliveryMethod = 0;

			String jsonStr = report.getAttachData();
			if (StringUtils.isEmpty(jsonStr)) {
				return;
			}

			TempPublishTaskBean task = mapper.fromJson(jsonStr,
					TempPublishTaskBean.class);
			if (task == null) {
				return;
			}

			deliveryMethod = task.getDelivery_method();

			subjectInput.setText(task.getSubject());

			category = task.getCategory();
			subCategory = task.getSubCategory();

			categoryName = task.getCategoryName();
			subCategoryName = task.getSubCategoryName();

			// 添加 夹带附件
			String attachStr = task.getAttachFilePaths();
			// Each saved path goes to the front, so the order reverses: "a.jpg,b.jpg" gives
			// [b.jpg, a.jpg, placeholder], with the placeholder still last.
			if (!StringUtils.isEmpty(attachStr) && attachments != null) {
				List<String> attaches = StringUtils.split(attachStr, ",");
				if (attaches.size() > 0) {
					for (String attach : attaches) {
						attachments.addFirst(attach);
					}
				}
			}
			updateDeliveryVisibility();
			categoryText.setText(task.getCategoryName());
			subCategoryText.setText(task.getSubCategoryName());
			subCategoryLayout.setVisibility(View.VISIBLE);
			contentInput.setText(task.getDescription());

			// Draft execution times use the full date pattern, unlike template detail.
			if (task.getBeginTime() > 0) {
				startTime = StringUtils.formatTime(task.getBeginTime(),
						"yyyy-MM-dd HH:mm");
				startTimeText.setText(startTime);
			} else {
				startTime = "";
				startTimeText.setText("选择任务开始执行时间");
			}
			if (task.getEndTime() > 0) {
				endTime = StringUtils.formatTime(task.getEndTime(), "yyyy-MM-dd HH:mm");
				endTimeText.setText(endTime);
			} else {
				endTime = "";
				endTimeText.setText("选择任务结束执行时间");
			}
			if (task.getReceiveBeginTime() > 0) {
				startReportTime = StringUtils.formatTime(task.getReceiveBeginTime(),
						"yyyy-MM-dd HH:mm");
				startReportTimeText.setText(startReportTime);
			} else {

				// Without a saved receive-start time, the field is set to 60000 ms after
				// reportBaseTime, the offset-corrected current time as for a new task, while the
				// label shows the default text.
				reportBaseTime = System.currentTimeMillis()
						+ UserSession.getInstance(this).getTimeOffset();
				startReportTime = StringUtils.formatTime(reportBaseTime + 60000,
						"yyyy-MM-dd HH:mm");
				startReportTimeText.setText("默认发布后即可领取");
			}
			if (task.getReceiveEndTime() > 0) {
				endReportTime = StringUtils.formatTime(task.getReceiveEndTime(),
						"yyyy-MM-dd HH:mm");
				endReportTimeText.setText(endReportTime);
			} else {
				endReportTime = "";
				endReportTimeText.setText("默认任务开始执行前都可领取");
			}
			// Selections and counts are restored exactly as saved, counts included as text.
			maxScore = task.getMaxScore();
			scoreText.setText("" + maxScore);
			captionIds = task.getSelectCaptionIds();
			userIds = task.getSelectUserIds();
			captionScopes = task.getSelectCaptionScopes();
			userScopes = task.getSelectUserScopes();
			duiPersonsInput.setText(task.getDuiCount());
			personsRangeInput.setText(task.getPersonRangeCount());
			currentPersonsInput.setText(task.getNowPersonCount());
			needPersonsInput.setText(task.getNeedPersonCount());

			// 默认加载当前用户定位信息
			loadLocation();

			// The saved marker JSON is replayed through applyMarkerJson to rebuild the address and
			// coordinate builders and routesJson.
			markerJson = task.getMarkerInfo();
			applyMarkerJson(markerJson);
		} else if (source == SourceType.TASK_MODULE_DETAIL.ordinal()) {
			// Detail mode: the modify and delete row shows only to the template's creator, or
			// whenever the bean cannot be parsed.
			String beanJson = getIntent().getStringExtra("beanJson");
			if (StringUtils.isEmpty(beanJson)) {
				return;
			}

			TaskMoludeBean bean = new Gson().fromJson(
					beanJson,TaskMoludeBean.class);
			if (bean != null) {
				StringUtils.logInfo(LOG_TAG, "is personal create flag ==== "
						+ personalModule);
				StringUtils.logDebug(LOG_TAG, "the login creator status === "
						+ bean.isCreator());
				detailModuleLayout.setVisibility(bean.isCreator() ? View.VISIBLE
						: View.GONE);
			} else {
				detailModuleLayout.setVisibility(View.VISIBLE);
			}
			normalBtnLayout.setVisibility(View.GONE);
			createModuleLayout.setVisibility(View.GONE);
			moduleNameLayout.setVisibility(View.VISIBLE);
			tvMiddleTitle.setText(getString( R.string.module_detail_string));
			tvRightText.setVisibility(View.GONE);
			useModuleLayoutFirst.setVisibility(View.GONE);
			fillFromTaskModule();
		} else if (source == SourceType.CREATE_TASK_MODULE.ordinal()) {
			normalBtnLayout.setVisibility(View.GONE);
			detailModuleLayout.setVisibility(View.GONE);
			createModuleLayout.setVisibility(View.VISIBLE);
			moduleNameLayout.setVisibility(View.VISIBLE);
			tvMiddleTitle.setText(getString( R.string.create_module_string));
			tvRightText.setVisibility(View.GONE);
			createPublishButton.setVisibility(View.GONE);
			useModuleLayoutFirst.setVisibility(View.GONE);
			endReportLayout.setVisibility(View.GONE);
			startReportLayout.setVisibility(View.GONE);
			updateDeliveryVisibility();
		} else if (source == SourceType.USE_MODULE.ordinal()) {
			normalBtnLayout.setVisibility(View.VISIBLE);
			detailModuleLayout.setVisibility(View.GONE);
			createModuleLayout.setVisibility(View.GONE);
			moduleNameLayout.setVisibility(View.GONE);
			tvMiddleTitle.setText(getString( R.string.publish_task));
			tvRightText.setVisibility(View.GONE);
			useModuleLayoutFirst.setVisibility(View.GONE);
			fillFromTaskModule();
		} else if (source == SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
			// Only hides the sub-category row and the template link and sets the delivery row; the
			// rest stays as in NORMAL.
			subCategoryLayout.setVisibility(View.GONE);
			useModuleLayoutFirst.setVisibility(View.GONE);
			updateDeliveryVisibility();
		} else if (source == SourceType.ONLINE_POWER.ordinal()) {
			// 根据选择的在线人员，设置上报的人员
			String data = getIntent().getStringExtra("beanJson");
			// People with type 0 become leaders, all others range users prefixed with "u". For
			// [type 0 id 7, type 1 id 9, type 1 id 12]: captionIds "7", userIds "u9|u12", leader
			// count 1, and range, current and needed counts 2.
			if (!StringUtils.isEmpty(data)) {
				Type type = new OnlineFileListToken(this).getType();
				List<OnlineFJBean> result = (List<OnlineFJBean>) new Gson()
						.fromJson(data, type);
				if (result != null && !result.isEmpty()) {
					StringBuilder capationIdsBuilder = new StringBuilder();
					StringBuilder usersBuilder = new StringBuilder();
					int capationPersonNum = 0;
					int userNum = 0;
					for (OnlineFJBean userBean : result) {
						if (userBean != null) {
							if (userBean.getType() == 0) {
								capationPersonNum++;
								capationIdsBuilder.append(
										userBean.getUser_id()).append("|");
							} else {
								userNum++;
								usersBuilder
										.append("u" + userBean.getUser_id())
										.append("|");
							}
						}
					}
					if (capationIdsBuilder.length() > 0) {
						capationIdsBuilder = capationIdsBuilder
								.deleteCharAt(capationIdsBuilder.length() - 1);
					}
					if (usersBuilder.length() > 0) {
						usersBuilder = usersBuilder.deleteCharAt(usersBuilder
								.length() - 1);
					}
					captionIds = capationIdsBuilder.toString();
					userIds = usersBuilder.toString();
					captionScopes = "";
					userScopes = "";

					duiPersonsInput.setText("" + capationPersonNum);
					personsRangeInput.setText("" + userNum);
					currentPersonsInput.setText("" + userNum);
					needPersonsInput.setText("" + userNum);
				}
			}
		}
		updateCurrentPersonsEnabled();
	}

	/**
	 * 更新派发人员入口的显示状态
	 */
	final void updateDeliveryVisibility() {
		// The delivery-points row shows only when both codes are set and the pair is not the
		// general peace patrol.
		if (!StringUtils.isEmpty(category) && !StringUtils.isEmpty(subCategory)) {
			if (PatrolRules.isGeneralPeacePatrol(category, subCategory)) {
				deliveryPersonsLayout.setVisibility(View.GONE);
			} else {
				deliveryPersonsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			deliveryPersonsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 收集表单数据
	 *
	 * @return
	 */
	final Map<String, Object> buildFormParams() {
		// Snapshots the visible text fields, trimmed, under the keys read by validateForm,
		// hasUnsavedInput and buildTempPublishJson; execution and receive times come from fields
		// instead. As a side effect an empty startReportTime is filled with now plus the server
		// offset plus 60000 ms, so at 10:00:30 with offset 0 it becomes 10:01 on that date.
		Map<String, Object> formData = new HashMap<String, Object>();
		String subject = subjectInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		String score = scoreText.getText().toString().trim();
		String duiPersons = duiPersonsInput.getText().toString().trim();
		String rangePersons = personsRangeInput.getText().toString().trim();
		String nowPersons = currentPersonsInput.getText().toString().trim();
		String needPersons = needPersonsInput.getText().toString().trim();
		if (StringUtils.isEmpty(startReportTime)) {
			startReportTime = StringUtils.formatTime(System.currentTimeMillis()
					+ UserSession.getInstance(this).getTimeOffset() + 60000L,
					"yyyy-MM-dd HH:mm");
			StringUtils.logInfo(LOG_TAG, "start pick time empty, need fill it");
		}
		formData.put("subject", subject);
		formData.put("content", content);
		formData.put("starttime", startTime);
		formData.put("endtime", endTime);
		formData.put("score", score);
		formData.put("duiPerson", duiPersons);
		formData.put("rangePerson", rangePersons);
		formData.put("startReportTime", startReportTime);
		formData.put("endReportTime", endReportTime);
		formData.put("nowPerson", nowPersons);
		formData.put("needPerson", needPersons);
		return formData;
	}

	/**
	 * 显示右上角菜单
	 */
	private void showRightMenu() {
		// Managers get nothing here, since onClick sends them to CacheRecordActivity instead.
		if (UserSession.getInstance(this).getRole() != AppConstants.PersonnelRole.MANAGER
				.ordinal()) {
			String[] menuItems = getResources()
					.getStringArray(R.array.publish_task_menu_string);
			MenuPopup menuPopup = new MenuPopup(this, menuItems);
			menuPopup.setBackgroundResource(R.drawable.listview_background);
			menuPopup.setFocusable(true);
			menuPopup.setOutsideTouchable(true);
			menuPopup.setOnItemClickListener(new PublishDialogItemListener(this));
			menuPopup.showAsDropDown(rightMenuLayout, 0, POPUP_Y_OFFSET);
		}
	}

	/**
	 * 点击全局控件后的事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; publish, cache and the three template buttons each start from a
		// fresh buildFormParams snapshot.
		int id = v.getId();
		switch (id) {
		case R.id.enter_btn:
			Map<String, Object> map = buildFormParams();
					publishTask(map);

			break;
		case R.id.cache_btn:
			map = buildFormParams();
			// true asks cacheTask to validate first and save a draft only when the form passes.
			cacheTask(map, true);
			break;
		case R.id.category_layout:
			// 加载任务类别
			requestCategories("");
			break;
		case R.id.end_time_layout:
			// A timeDelta of 1980000 ms opens the end picker 33 minutes ahead when no end time is
			// set; the start picker uses 180000 ms, 3 minutes.
			showTimePicker(this, R.id.end_time_layout,
					1980000L, timePickable);
			break;
		case R.id.back_text:
			// Modes other than NORMAL and SPECAIL_TEMP_MODULE leave at once. Otherwise, with
			// unsaved input, a silent validateForm picks the dialog: a valid form offers caching
			// before exit, an invalid one only quit or cancel.
			if (source != SourceType.NORMAL.ordinal()
					&& source != SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
				finish();
				return;
			}
			Map<String, Object> buildFormParams = buildFormParams();
			if (hasUnsavedInput(buildFormParams)) {
				showExitDialog(validateForm(buildFormParams, false, false));
			} else {
				finish();
			}
			break;
		case R.id.right_text:
		case R.id.right_menu_layout:
			// Managers go straight to CacheRecordActivity and this screen finishes; other roles
			// get the popup menu.
			if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER
					.ordinal()) {
				CacheRecordActivity.start(this, 0,
						404);
				finish();
			} else {
				showRightMenu();
			}
			break;
		case R.id.choose_task_module:
			// Leaves this screen for the template list in USE_MODULE mode.
			TaskModuleScrollActivity.start(this, SourceType.USE_MODULE.ordinal());
			finish();
			break;
		case R.id.sub_category_layout:
			requestCategories(category);
			break;
		case R.id.view_map_final:
			// TaskMapHelper receives both codes with the current markerJson, so both must be
			// chosen; the map's result returns under request code 2104.
			boolean aFlag = StringUtils.isEmpty(category);
			boolean bFlag = StringUtils.isEmpty(subCategory);
			if (!aFlag && !bFlag) {
				TaskMapHelper taskMapHelper = new TaskMapHelper(this, category,
						subCategory, markerJson, true);
				taskMapHelper.openMap(2104);
			} else {
				showToast(R.string.select_task_category_first);
				return;
			}
			break;
		case R.id.start_time_layout:
			showTimePicker(this, R.id.start_time_layout,
					180000L, timePickable);
			break;
		case R.id.add_dui_persons:
			if (StringUtils.isEmpty(category)) {
				showToast(R.string.please_choose_task_category_first);
				return;
			}
			// The first boolean is whether the user has the guard role; the current captionScopes
			// and category go along, and the result returns as REQUEST_CAPTION_USER.
			ChoosePerson.startTaskSelect(
					this,
                    UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER
                            .ordinal(), captionScopes, true,
					category, REQUEST_CAPTION_USER);
			break;
		case R.id.add_range_persons:
			if (StringUtils.isEmpty(category)) {
				showToast(R.string.please_choose_task_category_first);
				return;
			}
			ChoosePerson.startTaskSelect(this, UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER
					.ordinal(), userScopes, true, category,
					REQUEST_RANGE_USER);
			break;
		case R.id.start_report_layout:
			// Receive-time pickers open at now plus offset (delta 0) when the field is unset.
			showTimePicker(this, R.id.start_report_layout, 0, timePickable);
			break;
		case R.id.end_report_layout:
			showTimePicker(this, R.id.end_report_layout, 0, timePickable);
			break;
		case R.id.delivery_persons_points:
			openDeliveryPoints();
			break;
		case R.id.create_publish_btn:
			// Needs a template name and full validation, then sends type 178; confirm_create_btn
			// below runs the same checks and sends 175.
			boolean emptyName = StringUtils.isEmpty(moduleNameInput
					.getText().toString().trim());
			if (emptyName) {
				showToast(R.string.module_name_empty);
				return;
			}
			map = buildFormParams();
			if (validateForm(map, true, false)) {
				requestCreate(map, true, true);
			}
			break;
		case R.id.confirm_create_btn:
			boolean isEmpty = StringUtils.isEmpty(moduleNameInput
					.getText().toString().trim());
			if (isEmpty) {
				showToast(R.string.module_name_empty);
				return;
			}
			map = buildFormParams();
			if (validateForm(map, true, false)) {
				requestCreate(map, true, false);
			}
			break;
		case R.id.delete_module_btn:
			// Without a parsed template there is no id for loadData to delete, so the tap is
			// ignored.
			if (taskModule == null) {
				return;
			}
			requestDelete(true);
			break;
		case R.id.confirm_modify_btn2:
			boolean empty1 = StringUtils.isEmpty(moduleNameInput
					.getText().toString().trim());
			if (empty1) {
				showToast(R.string.module_name_empty);
				return;
			}
			map = buildFormParams();
			// Modify sends type 177, whose JSON carries taskModule's id.
			if (validateForm(map, true, false)) {
				requestModify(map, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开派发人员列表
	 */
	private void openDeliveryPoints() {
		// Delivery points are chosen against the current markers, so a location must be picked
		// first; the current deliveryMethod goes along and the result returns as
		// REQUEST_DELIVERY_POINTS.
		if (StringUtils.isEmpty(markerJson)) {
			showToast(R.string.select_location_first);
			return;
		}
		DeliveryTaskPersonActivity.startWithMethod(this, markerJson,
				REQUEST_DELIVERY_POINTS, deliveryMethod);
	}

	/**
	 * 0 创建，1 修改，2 删除，3 创建（temp）
	 *
	 * @param formData
	 * @param type
	 */
	private void requestByType(Map<String, Object> formData, int type,
			boolean modulePersonal) {
		// A null map becomes an empty one, so delete sends only its type. The action code turns
		// into the request type that loadData and refreshView branch on, and modulePersonal goes
		// to the inherited startLoad.
		if (formData == null) {
			formData = new HashMap<String, Object>();
		}
		if (type == MODULE_ACTION_CREATE) {
			formData.put("type", 175);
		} else if (type == MODULE_ACTION_MODIFY) {
			formData.put("type", 177);
		} else if (type == MODULE_ACTION_DELETE) {
			formData.put("type", 176);
		} else if (type == MODULE_ACTION_CREATE_TEMP) {
			formData.put("type", 178);
		}
		startLoad(formData, modulePersonal);
	}

	/**
	 * 创建模板
	 *
	 * @param formData
	 */
	private void requestCreate(Map<String, Object> formData,
			boolean modulePersonal, boolean tempFlag) {
		// tempFlag true sends 178, as the create_publish_btn does; false sends 175.
		requestByType(formData,
				tempFlag ? MODULE_ACTION_CREATE_TEMP
						: MODULE_ACTION_CREATE, modulePersonal);
	}

	/**
	 * 请求删除模板
	 *
	 * @param modulePersonal
	 */
	private void requestDelete(boolean modulePersonal) {
		// Passes no form data; for type 176 loadData takes the id from taskModule.
		requestByType(null, MODULE_ACTION_DELETE, modulePersonal);
	}

	/**
	 * 请求模板修改
	 *
	 * @param formData
	 * @param modulePersonal
	 */
	private void requestModify(Map<String, Object> formData,
			boolean modulePersonal) {
		requestByType(formData, MODULE_ACTION_MODIFY, modulePersonal);
	}

	/**
	 * 缓存任务
	 *
	 * @param formData
	 * @param tempFlag
	 */
	final void cacheTask(Map<String, Object> formData, boolean tempFlag) {
		// With tempFlag true, validateForm(..., true, true) saves the draft, and the success toast
		// and reset happen only if it passed, so a failing form keeps its input. With false, the
		// toast and reset happen without calling validateForm.
		if (tempFlag) {
			boolean valiated = validateForm(formData, true, true);
			if (valiated) {
				showToast(R.string.add_cache_success);
				resetForm();
			}
		} else {
			showToast(R.string.add_cache_success);
			resetForm();
		}
	}

	/**
	 * Returns the form to the blank NORMAL state: prompts back in the labels, selections and
	 * builders emptied, the score text set to "0", and attachments back to just the placeholder.
	 * resultRequestCode goes to 0 so onDestroy sets no refresh result.
	 */
	private void resetForm() {
		subjectInput.setText("");

		categoryText.setText("请选择任务类型");
		subCategoryText.setText(getString( R.string.please_select_subcategory));
		subCategoryLayout.setVisibility(View.GONE);
		contentInput.setText("");

		startAddressInput.setText("");
		finalAddressInput.setText("");

		startTimeText.setText("选择任务开始执行时间");
		endTimeText.setText("选择任务结束执行时间");

		scoreText.setText("0");
		duiPersonsInput.setText("");
		personsRangeInput.setText("");
		startReportTimeText.setText("默认发布后即可领取");
		endReportTimeText.setText("默认任务开始执行前都可领取");
		currentPersonsInput.setText("");
		needPersonsInput.setText("");

		currentAddress = "";
		latitude = 0;
		longitude = 0;
		coordinateText = "";

		category = "";
		subCategory = "";

		categoryName = "";
		subCategoryName = "";

		startTime = "";
		endTime = "";

		startReportTime = "";
		endReportTime = "";

		userIds = "";
		captionIds = "";
		addressBuilder.setLength(0);
		coordinateBuilder.setLength(0);
		resultRequestCode = 0;
		markerJson = "";
		userScopes = "";
		captionScopes = "";
		maxScore = 0;

		// 清空任务附件
		if (attachments != null) {
			attachments.clear();
			attachments.addLast(ATTACH_PLACEHOLDER);
			attachAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示时间对话下拉框
	 *
	 * @param context
	 */
	private void showTimePicker(Context context, final int id, long timeDelta,
			boolean timePickable) {
		// Computes the picker's starting time: now plus the server offset plus timeDelta when the
		// field is empty, otherwise the field's parsed value, falling back to now plus offset when
		// parsing yields 0. The confirm listener gets the layout id so it knows which field to
		// write.
		View timerPickerView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow()
				.getDecorView(), R.id.viewid);
		long time = System.currentTimeMillis();
		// 加上偏移时间量
		time += UserSession.getInstance(this).getTimeOffset();
		if (id == R.id.start_report_layout) {
			if (StringUtils.isEmpty(startReportTime)) {
				time += timeDelta;
			} else {
				long timeTmp = StringUtils
						.parseTime(startReportTime,"yyyy-MM-dd HH:mm");
				time = timeTmp == 0 ? time : timeTmp;
			}
		} else if (id == R.id.end_report_layout) {
			if (StringUtils.isEmpty(endReportTime)) {
				time += timeDelta;
			} else {
				long timeTmp = StringUtils
						.parseTime(endReportTime,"yyyy-MM-dd HH:mm");
				time = timeTmp == 0 ? time : timeTmp;
			}
		} else if (id == R.id.end_time_layout) {
			if (source != SourceType.CREATE_TASK_MODULE.ordinal()) {
				if (StringUtils.isEmpty(endTime)) {
					time += timeDelta;
				} else {
					long timeTmp = StringUtils
							.parseTime(endTime,"yyyy-MM-dd HH:mm");
					time = timeTmp == 0 ? time : timeTmp;
				}
			} else {
				if (StringUtils.isEmpty(endTime)) {
					time += timeDelta;
				} else {
					// Template-create mode stores "HH:mm", so today's date from the
					// offset-corrected clock is prefixed before parsing: "08:30" becomes today's
					// date followed by " 08:30".
					String currentSystemTime = StringUtils.formatTime(System
							.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset(),
							"yyyy-MM-dd");
					long timeTmp = StringUtils.parseTime(currentSystemTime
							+ " " + endTime,"yyyy-MM-dd HH:mm");
					time = timeTmp == 0 ? time : timeTmp;
				}
			}
		} else if (id == R.id.start_time_layout) {
			if (source != SourceType.CREATE_TASK_MODULE.ordinal()) {
				if (StringUtils.isEmpty(startTime)) {
					time += timeDelta;
				} else {
					long timeTmp = StringUtils
							.parseTime(startTime,"yyyy-MM-dd HH:mm");
					time = timeTmp == 0 ? time : timeTmp;
				}
			} else {
				if (StringUtils.isEmpty(startTime)) {
					time += timeDelta;
				} else {
					String currentSystemTime = StringUtils.formatTime(System
							.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset(),
							"yyyy-MM-dd");
					long timeTmp = StringUtils.parseTime(currentSystemTime
							+ " " + startTime,"yyyy-MM-dd HH:mm");
					time = timeTmp == 0 ? time : timeTmp;
				}
			}
		}
		String now = StringUtils.formatDateTime(time);
		DatePickerPopup datePickerPopup = new DatePickerPopup(context,
				timerPickerView, root, now, true, false, timePickable);
		datePickerPopup.setConfirmClickListener(new DateTimePickClickListener(this,
				datePickerPopup, id));
		if (id == R.id.start_time_layout) {
			datePickerPopup.setTitle("需晚于当前时间0分钟");
		} else if (id == R.id.end_time_layout) {
			datePickerPopup.setTitle("需晚于任务开始执行时间0分钟");
		}
		if (id == R.id.start_report_layout) {
			datePickerPopup.setTitle("需晚于当前时间1分钟");
		} else if (id == R.id.end_report_layout) {
			datePickerPopup.setTitle("需晚于任务开始领取执行时间1分钟");
		} else {
			datePickerPopup.setTitle(getString( R.string.select_date_time));
		}
		datePickerPopup.setCancelable(true).show();
	}

	/**
	 * 发布任务
	 *
	 * @param params
	 */
	private void publishTask(Map<String, Object> params) {
		// 在网络有的情况下才做后续处理。
		if (!StringUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_invalid);
		} else {
			// After validation, attachment paths are joined with commas, skipping the trailing
			// placeholder: [b.jpg, a.jpg, placeholder] gives "b.jpg,a.jpg". Without attachments
			// the form goes out as type 111 through startLoad; with them, a CollectReportBean
			// carries the task JSON and paths through a RequestThread, and a progress dialog
			// follows it.
			boolean validated = validateForm(params, true, false);
			if (!validated) {
				return;
			}

			String attachStr = "";
			if (attachments != null && !attachments.isEmpty()) {
				StringBuilder buffer = new StringBuilder();
				for (int i = 0; i < attachments.size(); i++) {
					if (i != attachments.size() - 1) {
						String str = attachments.get(i);
						if (!StringUtils.isEmpty(str)) {
							buffer.append(str).append(",");
						}
					}
				}
				if (buffer.length() > 0) {
					attachStr = buffer.deleteCharAt(buffer.length() - 1)
							.toString();
				}
			}
			StringUtils.logInfo(LOG_TAG, "the attach file paths when publish task ============ "
					+ attachStr);
			if (StringUtils.isEmpty(attachStr)) {
				// 无附件，直接提交
				if (!uploadGuard.sendOnce()) {
					StringUtils.logDebug(LOG_TAG, "ongoing to commit");
					params.put("type", 111);
					startLoad(params);
				}
			} else {
				String subject = subjectInput.getText().toString().trim();
				// 相同附件和主题的记录已在上传中
				if (ContentDbManager.getInstance(this).hasCollectRecord(
						attachStr, subject)
						&& ContentDbManager.getInstance(this)
								.getUploadStateByPathAndSubject(attachStr,
										subject) == 1) {
					StringUtils.logInfo(LOG_TAG, "记录 正在上传中，无需再创建新上传记录");
					showUploadDialog(attachStr.toString());
				} else {
					// The same JSON that loadData submits for type 111 is built here, parsed back
					// into a bean to carry the attachment paths, and wrapped by buildReport.
					String tempStr = buildTempPublishJson(params,
							111);
					if (!StringUtils.isEmpty(tempStr)) {
						TempPublishTaskBean temp = new Gson().fromJson(
								tempStr,
								TempPublishTaskBean.class);
						if (temp != null) {
							temp.setAttachFilePaths(attachStr);
							if (!uploadGuard.sendOnce()) {
								// 显示加载框
								showUploadDialog(attachStr);
								// 提交任务
								CollectReportBean report = buildReport(temp,
										attachStr);
								BaseRequest baseRequest = ReportManager
										.getInstance(this)
										.buildRequestWithCallback(report,
												this);
								RequestDispatcher dispatcher = new RequestDispatcher(
										this);
								RequestThread mRequestThread = new RequestThread(
										this, dispatcher, baseRequest);
								LoadDataManager.getInstance(this).execute(
										mRequestThread);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 校验表单提交和缓存记录
	 *
	 * @param buildFormParams
	 * @param showToast
	 * @param isCache
	 * @return
	 */
	private boolean validateForm(Map<String, Object> buildFormParams,
			boolean showToast, boolean isCache) {
		// Checks run in a fixed order and the first failure returns false, with a toast only when
		// showToast is true. Subject 5 to 14 characters, content 5 to 200, both codes, both
		// execution times in order, duration within its limit, a numeric score not above a
		// positive maxScore, range people, a consistent receive window outside template modes,
		// numeric counts with current above 0, user ids, an end address, and a route for the
		// general peace patrol. With isCache true a passing form is also stored as a draft.
		if (buildFormParams == null) {
			return false;
		}
		String subject = (String) buildFormParams.get("subject");
		String content = (String) buildFormParams.get("content");
		String startTime = (String) buildFormParams.get("starttime");
		String endTime = (String) buildFormParams.get("endtime");
		String scoreInput = (String) buildFormParams.get("score");
		String duiPersonsInput = (String) buildFormParams.get("duiPerson");
		String rangePersonsInput = (String) buildFormParams.get("rangePerson");

		String startReportTime = (String) buildFormParams
				.get("startReportTime");
		String endReportTime = (String) buildFormParams.get("endReportTime");

		String nowPersonInput = (String) buildFormParams.get("nowPerson");
		String needPersonInput = (String) buildFormParams.get("needPerson");
		if (StringUtils.isEmpty(subject)) {
			if (showToast) {
				showToast(R.string.please_input_subject);
			}
			return false;
		} else if (subject.length() > 14) {
			if (showToast) {
				showToast(R.string.task_subject_input_limit);
			}
			return false;
		} else if (subject.length() < 5) {
			if (showToast) {
				showToast(R.string.task_content_input_limit_3);
			}
			return false;
		} else if (StringUtils.isEmpty(category)) {
			if (showToast) {
				showToast(R.string.please_iuput_category);
			}
			return false;
		} else if (StringUtils.isEmpty(subCategory)) {
			if (showToast) {
				showToast( R.string.please_iuput_subcategory);
			}
			return false;
		} else if (StringUtils.isEmpty(content)) {
			if (showToast) {
				showToast(R.string.please_input_content);
			}
			return false;
		} else if (content.length() < 5) {
			if (showToast) {
				showToast(R.string.task_content_input_limit_2);
			}
			return false;
		} else if (content.length() > 200) {
			if (showToast) {
				showToast( R.string.task_content_input_limit);
			}
			return false;
		} else if (StringUtils.isEmpty(startTime)) {
			if (showToast) {
				showToast(R.string.please_input_starttime);
			}
			return false;
		} else if (StringUtils.isEmpty(endTime)) {
			if (showToast) {
				showToast( R.string.please_input_endtime);
			}
			return false;
		} else if (!StringUtils.isEmpty(startTime)
				&& StringUtils.isEmpty(endTime)) {
			if (showToast) {
				showToast(R.string.input_end_exec_time);
			}
			return false;
		} else if (!StringUtils.isEmpty(endTime)
				&& StringUtils.isEmpty(startTime)) {
			if (showToast) {
				showToast(R.string.input_start_exec_time);
			}
			return false;
		} else if (!StringUtils.isEmpty(startTime)
				&& !StringUtils.isEmpty(endTime)) {
			String timePattern = "yyyy-MM-dd HH:mm";
			// Template modes compare times of day with the "HH:mm" pattern; other modes compare
			// full dates.
			if (isCreateOrDetailMode()) {
				timePattern = "HH:mm";
			}
			long startMillis = StringUtils.parseTime(startTime,timePattern);
			long endMillis = StringUtils.parseTime(endTime,timePattern);
			if (endMillis < startMillis) {
				if (showToast) {
					showToast(R.string.end_exec_time_large_than_start);
				}
				return false;
			}
		}

		// 任务执行时长控制
		if (isExecDurationTooLong(startTime, endTime, showToast)) {
			return false;
		}

		// 评分校验
		if (StringUtils.isEmpty(scoreInput)) {
			if (showToast) {
				showToast(R.string.please_input_score);
			}
			return false;
		} else if (!StringUtils.isNumeric(scoreInput)) {
			if (showToast) {
				showToast( R.string.please_input_numeric);
			}
			return false;
		} else {
			int score = Integer.parseInt(scoreInput);
			// maxScore 30 with score 35 fails; with maxScore 0 any numeric score passes.
			if (maxScore > 0 && score > maxScore) {
				if (showToast) {
					showToast(String.format(
                            getString(R.string.score_too_high_recommand), maxScore));
				}

				return false;
			}
		}

		if (StringUtils.isEmpty(rangePersonsInput)) {
			if (showToast) {
				showToast(R.string.please_select_range_person);
			}
			return false;
		}

		if (!isCreateOrDetailMode()) {
			// Exactly one end of the receive window being set fails; with both set, an end before
			// the start fails.
			if (!StringUtils.isEmpty(this.startReportTime)
					&& StringUtils.isEmpty(this.endReportTime)) {
				if (showToast) {
					showToast(R.string.input_end_pick_time);
				}
				return false;
			} else if (!StringUtils.isEmpty(this.endReportTime)
					&& StringUtils.isEmpty(this.startReportTime)) {
				if (showToast) {
					showToast(R.string.input_start_pick_time);
				}
				return false;
			} else if (!StringUtils.isEmpty(startReportTime)
					&& !StringUtils.isEmpty(endReportTime)) {
				String timePattern = "yyyy-MM-dd HH:mm";
				long startMillis = StringUtils.parseTime(startReportTime,timePattern);
				long endMillis = StringUtils.parseTime(endReportTime,timePattern);
				if (endMillis < startMillis) {
					if (showToast) {
						showToast(R.string.end_pck_time_large_than_start);
					}
					return false;
				}
			}
		}

		if (StringUtils.isEmpty(nowPersonInput)) {
			if (showToast) {
				showToast(R.string.please_input_need_person);
			}
			return false;
		} else if (!StringUtils.isNumeric(duiPersonsInput)
				|| !StringUtils.isNumeric(rangePersonsInput)
				|| !StringUtils.isNumeric(nowPersonInput)) {
			if (showToast) {
				showToast(R.string.format_uncorrect);
			}
			return false;
		} else if (!StringUtils.isEmpty(nowPersonInput)
				&& Integer.parseInt(nowPersonInput) <= 0) {
			if (showToast) {
				showToast(R.string.person_least_one);
			}
			return false;
		} else if (StringUtils.isEmpty(userIds)) {
			if (showToast) {
				showToast(R.string.have_not_select_range_person);
			}
			return false;
		} else if (StringUtils.isEmpty(addressBuilder.toString())) {
			if (showToast) {
				showToast(R.string.please_select_task_end_address);
			}
			return false;
		} else if (category.equals("general-public")
				&& subCategory.equals("peace-patrol")
				&& StringUtils.isEmpty(routesJson)) {
			if (showToast) {
				showToast(R.string.not_route_info);
			}
			return false;
		}
		// Plain validation stops here; the draft path below copies the form into a
		// TempPublishTaskBean, wraps it with buildReport and saves the request's report bean to
		// the database marked CACHE with isCache 1.
		if (!isCache) {
			return true;
		} else {
			TempPublishTaskBean temp = new TempPublishTaskBean();
			temp.setSubject(subject);
			temp.setCategory(category);
			temp.setCategoryName(categoryName);
			temp.setDescription(content);
			if (!StringUtils.isEmpty(nowPersonInput)) {
				temp.setNumOfPeople(Integer.parseInt(nowPersonInput));
			}

			temp.setSubCategory(subCategory);
			temp.setSubCategoryName(subCategoryName);

			temp.setRoutes(routesJson);

			temp.setSelectCaptionIds(captionIds);
			temp.setSelectCaptionScopes(captionScopes);

			temp.setSelectUserIds(userIds);
			temp.setSelectUserScopes(userScopes);

			temp.setDuiCount(duiPersonsInput);
			temp.setPersonRangeCount(rangePersonsInput);

			temp.setNowPersonCount(nowPersonInput);
			temp.setNeedPersonCount(needPersonInput);

			temp.setMarkerInfo(markerJson);
			temp.setDelivery_method(deliveryMethod);

			String attachStr = "";
			if (attachments != null && !attachments.isEmpty()) {
				StringBuilder buffer = new StringBuilder();
				for (int i = 0; i < attachments.size(); i++) {
					if (i != attachments.size() - 1) {
						String str = attachments.get(i);
						if (!StringUtils.isEmpty(str)) {
							buffer.append(str).append(",");
						}
					}
				}
				if (buffer.length() > 0) {
					attachStr = buffer.deleteCharAt(buffer.length() - 1)
							.toString();
				}
				temp.setAttachFilePaths(attachStr);
			}
			// Execution times use the mode's pattern; receive times use the full pattern and are
			// skipped in template-create mode.
			String timePattern = "yyyy-MM-dd HH:mm";
			if (isCreateOrDetailMode()) {
				timePattern = "HH:mm";
			}
			if (!StringUtils.isEmpty(startTime)) {
				temp.setBeginTime(StringUtils
						.parseTime(startTime, timePattern));
			}
			if (!StringUtils.isEmpty(endTime)) {
				temp.setEndTime(StringUtils.parseTime(endTime, timePattern));
			}

			if (source != SourceType.CREATE_TASK_MODULE.ordinal()) {
				if (!StringUtils.isEmpty(startReportTime)) {
					temp.setReceiveBeginTime(StringUtils.parseTime(
							startReportTime,"yyyy-MM-dd HH:mm"));
				}
				if (!StringUtils.isEmpty(endReportTime)) {
					temp.setReceiveEndTime(StringUtils.parseTime(endReportTime,"yyyy-MM-dd HH:mm"));
				}
			}

			temp.setMaxScore(!StringUtils.isEmpty(scoreInput) ? Integer
					.parseInt(scoreInput) : 0);
			temp.setType("general");

			temp.setUserScope(userIds);

			if (!StringUtils.isEmpty(captionIds)) {
				temp.setLeaders(captionIds);
			}
			String[] addressPair = buildAddressPair();
			if (addressPair.length == 2) {

				if (!StringUtils.isEmpty(addressPair[0])) {
					temp.setAddresses(addressPair[0]);
				}
				if (!StringUtils.isEmpty(addressPair[1])) {
					temp.setLocations(addressPair[1]);
				}
			}
			StringUtils.logInfo(LOG_TAG, "the temp category json == "
					+ (new Gson().toJson(temp,
							TempPublishTaskBean.class)));

			CollectReportBean report = buildReport(temp, attachStr);
			if (report != null) {
				BaseRequest baseRequest = ReportManager.getInstance(this)
						.buildRequestWithCallback(report,
								this);
				// Only the report bean prepared by the request builder is stored; the request
				// object is not started here.
				CollectReportBean reportResult = baseRequest.getReportBean();
				if (reportResult != null) {
					reportResult.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
					reportResult.setIsCache(1);
					ContentDbManager.getInstance(this)
							.saveCollectReport(reportResult);
				}
			}
			return true;
		}
	}

	/**
	 * 执行时间过长，进行限制
	 *
	 * @param startTime
	 * @param endTime
	 * @param showToast
	 * @return
	 */
	private boolean isExecDurationTooLong(String startTime, String endTime,
			boolean showToast) {
		// Limits apply only to general-public sub-categories: peace-patrol 6 hours, zhan-gang 4,
		// genera-public-propaganda 2; every other pair has no limit. Returns true when over the
		// limit, after an optional toast.
		if (!StringUtils.isEmpty(startTime)
				&& !StringUtils.isEmpty(endTime)) {
			if (!StringUtils.isEmpty(category)
					&& !StringUtils.isEmpty(subCategory)) {
				if (!StringUtils.isEmpty(startTime)
						&& !StringUtils.isEmpty(endTime)) {
					String timePattern = "yyyy-MM-dd HH:mm";
					if (isCreateOrDetailMode()) {
						timePattern = "HH:mm";
					}
					long startMillis = StringUtils.parseTime(startTime,timePattern);
					long endMillis = StringUtils.parseTime(endTime,timePattern);
					long duration = endMillis - startMillis;
					// Milliseconds to hours: 08:00 to 14:30 is 23,400,000 ms, 6.5 hours, which is
					// over the peace-patrol limit of 6.
					float durationHours = duration / (3600000f);
					StringUtils.logInfo(LOG_TAG, "exec duration in hours ==== "
							+ durationHours);

					if (category.equals("general-public")
							&& subCategory.equals("peace-patrol")) {
						if (durationHours > 6) {
							if (showToast) {
								int limitH = 6;
								showToast(String.format(
										getString(R.string.patrol_exec_duration_limit_format),
										limitH));

							}
							return true;
						}
					} else if (category.equals("general-public")
							&& subCategory
									.equals("zhan-gang")) {
						if (durationHours > 4) {
							if (showToast) {
								int limitH = 4;
								showToast(String.format(
										getString(R.string.zangan_exec_duration_limit_format),
										limitH));
							}
							return true;
						}
					} else if (category.equals("general-public")
							&& subCategory
									.equals("genera-public-propaganda")) {
						if (durationHours > 2) {
							if (showToast) {
								int limitH = 2;
								showToast(String
										.format(getString(
														R.string.qfxc_exec_duration_limit_format),
												limitH));
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 添加到上传队列里面
	 *
	 * @param params
	 * @param filePath
	 */
	private void enqueueUpload(Map<String, Object> params, String filePath) {
		// Builds a PUBLISH_TASK CollectReportBean with one FileUploadInfo per comma-separated
		// path, named by the text after the last '/', so "/sdcard/x/b.jpg" gives "b.jpg". A task
		// bean under the "result" key supplies subject and attachData. The worker runs on
		// LoadDataManager with the service handler and broadcasts off; a null map does nothing.
		if (params != null) {
			List<String> paths = StringUtils.split(filePath, ",");
			List<FileUploadInfo> uploadFiles = new ArrayList<FileUploadInfo>();
			for (String path : paths) {
				if (!StringUtils.isEmpty(path)) {
					FileUploadInfo uploadInfo = new FileUploadInfo();
					uploadInfo
							.setFileName(path.substring(
									path.lastIndexOf("/") + 1, path.length()));
					uploadInfo.setFilePath(path);
					uploadFiles.add(uploadInfo);
				}
			}

			CollectReportBean doc = new CollectReportBean();
			doc.setCollect_type(AppConstants.OperationType.PUBLISH_TASK.ordinal());
			doc.setTaskCategory(category);
			doc.setTaskSubCategory(subCategory);
			doc.setUpload_report_state(0);
			doc.setSave_time(System.currentTimeMillis());
			doc.setFilepaths(filePath);
			doc.setUploadInfos(uploadFiles);

			TempPublishTaskBean temp = (TempPublishTaskBean) params
					.get("result");
			if (temp != null) {
				doc.setSubject(temp.getSubject());
				doc.setAttachData(new Gson().toJson(
						temp, TempPublishTaskBean.class));
			}
			UploadTaskWorker worker = new UploadTaskWorker(this, doc, params);
			worker.setHandler(ServiceHelper.getInstance(this)
					.getHandler());
			worker.setBroadcastEnabled(false);
			LoadDataManager.getInstance(this).execute(worker);
		}
	}

	/**
	 * 建立报案对象
	 *
	 * @param temp
	 * @param filePaths
	 */
	private CollectReportBean buildReport(TempPublishTaskBean temp,
			String filePaths) {
		// Wraps the task bean as a PUBLISH_TASK report with action constant 209, the current user,
		// the comma-joined paths and the task's addresses as gps_address. attachData holds the
		// bean's JSON, which the draft branch of applySourceMode parses back.
		if (temp == null) {
			return null;
		}
		CollectReportBean doc = new CollectReportBean();
		doc.setCollect_type(AppConstants.OperationType.PUBLISH_TASK.ordinal());
		doc.setTaskCategory(category);
		doc.setTaskSubCategory(subCategory);
		doc.setUpload_report_state(0);
		doc.setSave_time(System.currentTimeMillis());
		doc.setUser(StringUtils.getCurrentUser(this));
		doc.setFilepaths(filePaths);
		doc.setGps_address(temp.getAddresses());
		doc.setSubject(temp.getSubject());
		doc.setAttachData(new Gson().toJson(temp,
				TempPublishTaskBean.class));
		doc.setActionConstant(209);
		return doc;
	}

	/**
	 * 显示上传进度框
	 *
	 * @param filePath
	 */
	private void showUploadDialog(String filePath) {
		// Progress dialog starting at 2 with two buttons, background and cancel; the two
		// callbacks, both given the paths, are passed in the same order as those labels, and
		// updateLoadingProgress moves the bar later.
		UploadCancelCallback cancelCallback = new UploadCancelCallback(this,
				filePath);

		UploadAbortCallback abortCallback = new UploadAbortCallback(this,
				filePath);
		loadingDialog = showLoadingDialog(
				getString( R.string.commit_task_report_info_ongoing2),
				2,
				new String[] {
						getString( R.string.background_exec),
						getString( R.string.cancel) },
				cancelCallback, abortCallback);
	}

	/**
	 * 展示进度框
	 *
	 * @param msg
	 * @param progress
	 * @param buttonStrings
	 * @param listener
	 * @return
	 */
	private ConfirmDialogBuilder showLoadingDialog(String msg, int progress,
			String[] buttonStrings, DialogListener... listener) {
		// Precondition: at least two listeners, since indexes 0 and 1 are read without a check.
		return loadingDialog(msg, progress, buttonStrings, listener[0],
				listener[1]);
	}

	/**
	 * True for the two modes whose times are stored as "HH:mm"; validateForm,
	 * buildTempPublishJson, isExecDurationTooLong and isDatePickable branch on it.
	 */
	private boolean isCreateOrDetailMode() {
		return source == SourceType.CREATE_TASK_MODULE.ordinal()
				|| source == SourceType.TASK_MODULE_DETAIL.ordinal();
	}

	/**
	 * 读取数据
	 *
	 * @param params
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		// Runs the network call for the Integer under "type" and keeps the outcome in
		// publishResult or operationResult for refreshView. 111 submits the task JSON, 126 reads
		// "code" and needs a non-null Boolean "mainCategory", 175 and 178 create, 176 deletes by
		// taskModule's id, and 177 modifies.
		super.loadData(params);
		int requestType = (Integer) params.get("type");
		if (requestType == 111) {
			// 文本参数，提交任务。
			String tempStr = buildTempPublishJson(params,
					111);
			if (!StringUtils.isEmpty(tempStr)) {
				publishResult = ApiClient.getInstance(this).submitReport(
						tempStr);
			}
		} else if (requestType == 126) {
			// 查询(主类型)任务类别
			String pcode = (String) params.get("code");
			boolean bFlag = (Boolean) params.get("mainCategory");
			operationResult = ApiClient.getInstance(this).getCategories(
					pcode);
			if (operationResult != null) {
				operationResult.put("mainCategory", bFlag);
			}
		} else if (requestType == 175
				|| requestType == 178) {
			// 模板创建
			String tempStr = buildTempPublishJson(params, requestType);
			if (!StringUtils.isEmpty(tempStr)) {
				operationResult = ApiClient.getInstance(this)
						.fetchDetail(tempStr, requestType);
			}
		} else if (requestType == 176) {
			if (taskModule != null) {
				String moduleId = String.valueOf(taskModule.getId());
				StringUtils.logInfo(LOG_TAG, "the module id when delete === "
						+ moduleId);
				operationResult = ApiClient.getInstance(this)
						.fetchDetail(moduleId,
								requestType);
			}
		} else if (requestType == 177) {
			// 模板修改
			String tempStr = buildTempPublishJson(params, requestType);
			if (!StringUtils.isEmpty(tempStr)) {
				operationResult = ApiClient.getInstance(this)
						.fetchDetail(tempStr, requestType);
			}
		}
	}

	/**
	 * 生成提交的任务JSON
	 *
	 * @param params
	 * @return
	 */
	private String buildTempPublishJson(Map<String, Object> params,
			int requestType) {
		// Serializes the form map plus the selection fields into task bean JSON, parsing times
		// with "HH:mm" in template modes and "yyyy-MM-dd HH:mm" otherwise, receive times included.
		// Type 177 copies taskModule's id and so needs a parsed template; 175 and 178 stamp the
		// creation time. ttype is 1 for a personal template, else 0, and a null map gives null,
		// which callers treat as nothing to send.
		if (params == null) {
			return null;
		}
		String subject = (String) params.get("subject");
		String content = (String) params.get("content");

		String startTime = (String) params.get("starttime");
		String endTime = (String) params.get("endtime");

		String scoreInput = (String) params.get("score");
		String duiPersonsInput = (String) params.get("duiPerson");
		String rangePersonsInput = (String) params.get("rangePerson");

		String startReportTime = (String) params.get("startReportTime");
		String endReportTime = (String) params.get("endReportTime");

		String nowPersonInput = (String) params.get("nowPerson");

		// 创建temp对象
		TempPublishTaskBean temp = new TempPublishTaskBean();
		temp.setSubject(subject);
		temp.setCategory(category);
		temp.setCategoryName(categoryName);

		temp.setDescription(content);
		if (!StringUtils.isEmpty(rangePersonsInput)) {
			temp.setNumOfPeople(Integer.parseInt(nowPersonInput));
		}

		temp.setSubCategory(subCategory);
		temp.setSubCategoryName(subCategoryName);

		temp.setRoutes(routesJson);

		temp.setStatus(1);
		temp.setTplName(moduleNameInput.getText()
				.toString().trim());

		if (requestType == 177) {
			temp.setId(taskModule.getId());
		}
		if (requestType == 175
				|| requestType == 178) {
			temp.setCreatedTime(System.currentTimeMillis());
		}

		String timePattern = "yyyy-MM-dd HH:mm";
		if (isCreateOrDetailMode()) {
			timePattern = "HH:mm";
		}
		if (!StringUtils.isEmpty(startTime)) {
			temp.setBeginTime(StringUtils
					.parseTime(startTime, timePattern));
		}
		if (!StringUtils.isEmpty(endTime)) {
			temp.setEndTime(StringUtils.parseTime(endTime,
					timePattern));
		}
		StringUtils.logInfo(LOG_TAG, "the start and end === " + startTime + "." + endTime);

		if (!StringUtils.isEmpty(startReportTime)) {
			temp.setReceiveBeginTime(StringUtils.parseTime(
					startReportTime, timePattern));
		}
		if (!StringUtils.isEmpty(endReportTime)) {
			temp.setReceiveEndTime(StringUtils.parseTime(endReportTime,
					timePattern));
		}
		temp.setMaxScore(!StringUtils.isEmpty(scoreInput) ? Integer
				.parseInt(scoreInput) : 0);
		temp.setType("general");

		temp.setUserScope(userIds);

		if (!StringUtils.isEmpty(captionIds)) {
			temp.setLeaders(captionIds);
		}

		// Addresses and locations stay unset while no marker has been applied.
		String[] addressPair = buildAddressPair();
		if (addressPair.length == 2) {

			if (!StringUtils.isEmpty(addressPair[0])) {
				temp.setAddresses(addressPair[0]);
			}
			if (!StringUtils.isEmpty(addressPair[1])) {
				temp.setLocations(addressPair[1]);
			}
		}

		temp.setTtype(personalModule ? 1 : 0);
		String tempStr = new Gson().toJson(temp, TempPublishTaskBean.class);
		StringUtils.logInfo(LOG_TAG, "the temp json == " + tempStr);
		return tempStr;
	}

	/**
	 * Returns {addresses, coordinates}; two applied markers give, for example, "A|B" and
	 * "120.1,30.2|120.3,30.4".
	 */
	private String[] buildAddressPair() {
		// This removes the last character of copies of each builder; after applyMarkerJson, that
		// character is the trailing '|', which the builders keep for the next call.
		StringBuilder addresses = new StringBuilder(addressBuilder);
		StringBuilder coordinates = new StringBuilder(coordinateBuilder);
		if (addresses.length() > 0) {
			addresses = addresses.deleteCharAt(addresses
					.length() - 1);
		}
		if (coordinates.length() > 0) {
			coordinates = coordinates
					.deleteCharAt(coordinates.length() - 1);
		}
		return new String[] { addresses.toString(),
				coordinates.toString() };
	}

	/**
	 * 更新显示页面
	 *
	 * @param requestType
	 */
	@Override
	protected void refreshView(int requestType) {
		// Shows the outcome of the startLoad types. For 111 the guard resets first so a failed
		// submit can be retried, and error code "1004" also clears startReportTime so the next
		// buildFormParams refills it with a fresh now-plus-one-minute value; success clears
		// attachments and a used draft, returns RESULT_OK and closes. Template types toast,
		// closing on success and staying open on failure.
		super.refreshView(requestType);
		if (requestType == 111) {
			uploadGuard.reset();
			boolean uploadStatus = false;
			if (publishResult != null) {
				uploadStatus = (Boolean) publishResult.get("state");
				if (!uploadStatus) {
					ErrorResult error = (ErrorResult) publishResult
							.get("result");
					if (error != null) {
						showToast(error.getMsg());
						if (error.getCode().equals("1004")) {
							startReportTime = "";
						}
					} else {
						showToast(R.string.publish_fail);
					}
				} else {
					showToast(R.string.publish_success);
					resetAfterPublish();
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (requestType == 175
				|| requestType == 178) {
			// 创建模板
			if (!(Boolean) operationResult.get("state")) {
				if (operationResult.get("result") != null) {
					ErrorResult error = (ErrorResult) operationResult
							.get("result");
					if (error != null) {
						showToast(error.getMsg());
					} else {
						showToast(R.string.create_module_fail);
					}
				} else {
					showToast(R.string.create_module_fail);
				}

			} else {
				showToast(R.string.create_module_success);
				finish();
			}
		} else if (requestType == 176) {
			if (!(Boolean) operationResult.get("state")) {
				if (operationResult.get("result") != null) {
					ErrorResult error = (ErrorResult) operationResult
							.get("result");
					if (error != null) {
						showToast(error.getMsg());
					} else {
						showToast(R.string.delete_module_fail);
					}
				} else {
					showToast(R.string.delete_module_fail);
				}
			} else {
				showToast(R.string.delete_module_success);
				finish();
			}
		} else if (requestType == 177) {
			if (!(Boolean) operationResult.get("state")) {
				if (operationResult.get("result") != null) {
					ErrorResult error = (ErrorResult) operationResult
							.get("result");
					if (error != null) {
						showToast(error.getMsg());
					} else {
						showToast(R.string.modify_module_fail);
					}
				} else {
					showToast(R.string.modify_module_fail);
				}
			} else {
				showToast(R.string.modify_module_success);
				finish();
			}
		}
	}

	/**
	 * 清空附件，来自草稿箱时删除草稿记录
	 */
	private void resetAfterPublish() {
		// Empties the attachment list back to the placeholder; when the form came from a draft,
		// that draft's database record is deleted by id so the published task does not stay among
		// drafts.
		if (attachments != null) {
			attachments.clear();
			attachments.addLast(ATTACH_PLACEHOLDER);
			attachAdapter.notifyDataSetChanged();
		}
		if (source == SourceType.CACHE.ordinal()) {
			String beanJson = getIntent().getStringExtra("beanJson");
			if (!StringUtils.isEmpty(beanJson)) {
				CollectReportBean bean = new Gson().fromJson(
						beanJson,CollectReportBean.class);
				if (bean != null) {
					ContentDbManager.getInstance(this)
							.deleteCollectReportById(bean.getId());
				}
			}
		}
	}

	/**
	 * 显示退出确认框
	 */
	private void showExitDialog(boolean saveCacheDialog) {
		// saveCacheDialog is the silent validation result: true offers cache-and-exit or exit
		// without saving, false offers quit or cancel. Both callbacks receive the dialog and the
		// flag.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage((!saveCacheDialog ? getString( R.string.task_havenot_edit_ok)
				: getString( R.string.task_havenot_edit_ok2)));

		if (saveCacheDialog) {
			dialog.setPositiveButtonText(getString( R.string.cache_and_exit));
			dialog.setNegativeButtonText(getString( R.string.nosave_exit));
		} else {
			dialog.setPositiveButtonText(getString( R.string.quit_exit_string));
			dialog.setNegativeButtonText(getString( R.string.cancel));
		}
		dialog.setDialogType(2);
		dialog.setPositiveListener(new SaveCacheCallback(this, dialog,
				saveCacheDialog));
		dialog.setNegativeListener(new CancelCacheCallback(this, dialog,
				saveCacheDialog));
		dialog.show();
	}

	private boolean hasUnsavedInput(Map<String, Object> buildFormParams) {
		// Any non-empty field or selection counts as unsaved input, with the category ignored in
		// SPECAIL_TEMP_MODULE. The score text counts too, so the "0" left by resetForm still reads
		// as input.
		boolean unsave = false;
		if (buildFormParams != null) {
			String subject = (String) buildFormParams.get("subject");
			String content = (String) buildFormParams.get("content");
			String scoreInput = (String) buildFormParams.get("score");
			String rangePersonsInput = (String) buildFormParams
					.get("rangePerson");
			String nowPersonInput = (String) buildFormParams.get("nowPerson");
			if (!StringUtils.isEmpty(subject)) {
				unsave = true;
			}
			if (source != SourceType.SPECAIL_TEMP_MODULE.ordinal()) {
				if (!StringUtils.isEmpty(category)) {
					unsave |= true;
				}
			}
			if (!StringUtils.isEmpty(subCategory)) {
				unsave |= true;
			}
			if (!StringUtils.isEmpty(content)) {
				unsave |= true;
			}
			if (!StringUtils.isEmpty(startTime)) {
				unsave |= true;
			}

			if (!StringUtils.isEmpty(endTime)) {
				unsave |= true;
			}

			if (!StringUtils.isEmpty(scoreInput)) {
				unsave |= true;
			}
			if (!StringUtils.isEmpty(rangePersonsInput)) {
				unsave |= true;
			}
			if (!StringUtils.isEmpty(nowPersonInput)) {
				unsave |= true;
			}

			if (!StringUtils.isEmpty(userIds)) {
				unsave |= true;
			}
			if (!StringUtils.isEmpty(addressBuilder.toString())) {
				unsave |= true;
			}
		}
		return unsave;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in NORMAL or SPECAIL_TEMP_MODULE with unsaved input opens the exit dialog instead
		// of the default handling; other keys and modes fall through to the base class.
		boolean flag;
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (source == SourceType.NORMAL.ordinal() || source == SourceType.SPECAIL_TEMP_MODULE
						.ordinal())
				&& hasUnsavedInput(buildFormParams())) {
			showExitDialog(validateForm(buildFormParams(), false, false));
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onLocationDataChange(BDLocation bdLocation) {
		// Updates coordinates on every location update while the screen is open. When the update
		// carries no address, a reverse geocode starts and its answer arrives in
		// onGetReverseGeoCodeResult; currentAddress keeps its old value until then.
		if (!isFinishing()) {
			latitude = bdLocation.getLatitude();
			longitude = bdLocation.getLongitude();
			coordinateText = longitude + "," + latitude;
			String address;
			if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
				address = bdLocation.getAddrStr();
			} else {
				address = bdLocation.getAddrStr();
			}
			if (StringUtils.isEmpty(address)) {
				LatLng location = new LatLng(latitude, longitude);
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(location));
			}
			if (!StringUtils.isEmpty(address)) {
				currentAddress = address;
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// The previous currentAddress stays when the lookup fails or returns an empty address.
		if (!isFinishing()) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				StringUtils.logDebug(LOG_TAG, "error str = " + (result == null ? null : result.error));
			} else {
				StringUtils.logDebug(LOG_TAG, "onGetReverseGeoCodeResult callback address = "
								+ result.getAddress());
				String address = result.getAddress();
				if (!StringUtils.isEmpty(address)) {
					currentAddress = address;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate set up: the location service, the dispatcher listener and the
		// geocoder. When opened through openForResult, RESULT_OK with refresh_flag true is set for
		// the caller.
		super.onDestroy();

		stopLocationService();
		LocationDispatcher.getInstance(this).clearListener();
		geoCoder.destroy();
		geoCoder = null;
		if (publishResult != null) {
			publishResult.clear();
			publishResult = null;
		}
		if (resultRequestCode > 0) {
			finishWithRefresh();
		}
		if (attachments != null) {
			attachments.clear();
			attachments = null;
		}
	}

	private void finishWithRefresh() {
		Intent intent = new Intent();
		intent.putExtra("refresh_flag", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results count only with RESULT_OK, and each branch reads extras from data, so data must
		// be non-null then. Range and caption picks replace ids, scopes and counts; 2104 and
		// delivery results replace markerJson and rebuild addresses; camera, album and video add
		// attachments.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_RANGE_USER) {
				// 取出选择的用户
				userIds = data.getStringExtra("users");
				StringUtils.logInfo(LOG_TAG, "the current range ids = " + userIds);
				int userCount = data.getIntExtra("user_count", 0);
				userScopes = data.getStringExtra("nodes_json");
				currentPersonsInput.setText(String.valueOf(userCount));
				personsRangeInput.setText(String.valueOf(userCount));
			} else if (requestCode == REQUEST_CAPTION_USER) {
				// 取出选择的用户
				captionIds = data.getStringExtra("users");
				StringUtils.logInfo(LOG_TAG, "the current captions ids = " + captionIds);
				int captionCount = data.getIntExtra("user_count", 0);
				captionScopes = data.getStringExtra("nodes_json");
				duiPersonsInput.setText(String.valueOf(captionCount));
			} else if (requestCode == 2104) {
				// json
				markerJson = data.getStringExtra("markers");
				// Builders and the visible address are cleared first so old entries vanish even
				// when the new JSON is empty, since applyMarkerJson does nothing for empty input.
				addressBuilder = new StringBuilder();
				coordinateBuilder = new StringBuilder();
				finalAddressInput.setText("");
				applyMarkerJson(markerJson);
			} else if (requestCode == REQUEST_DELIVERY_POINTS) {
				// 派发人员点
				markerJson = data.getStringExtra("markers");
				deliveryMethod = data.getIntExtra("method", 0);
				// Unlike 2104, the builders are not cleared here; applyMarkerJson replaces them
				// when the JSON is non-empty.
				finalAddressInput.setText("");
				applyMarkerJson(markerJson);
			} else if (requestCode == REQUEST_CAMERA) {
				// The photo is added only after EXIF data with the current coordinates and address
				// is written; a failed write shows an error and the photo is not attached.
				boolean writeExifResult = StringUtils.writeExif(
						this, pendingPhotoPath, coordinateText,
						currentAddress,
						"示例科技", 0.02857142857142857);
				if (writeExifResult) {
					handlePickedFile(pendingPhotoPath, false);
				} else {
					showToast( R.string.photo_process_fail);
				}
			} else if (requestCode == REQUEST_ALBUM) {
				String filePath = FileUtils.getPath(this, data.getData());
				// Images (type 0) are copied to a new app file named with the current millis and
				// the original extension and then get EXIF data like camera photos; videos (type
				// 1) are attached at their own path. Other types are ignored.
				if (StringUtils.isFileOfType(filePath, 0)) {
					String extension = FileUtils.getExtension(filePath);
					if (!StringUtils.isEmpty(extension)) {
						pendingPhotoPath = StringUtils.buildFilePath(
                                StringUtils.FileType.IMAGE, "publishTaskAttach_"
								+ System.currentTimeMillis()
								+ extension);
						StringUtils
								.copyFile(new File(filePath), pendingPhotoPath);
						boolean writeExifResult = StringUtils.writeExif(
								this, pendingPhotoPath, coordinateText,
								currentAddress,
								"示例科技",
								0.02857142857142857);
						if (writeExifResult) {
							handlePickedFile(pendingPhotoPath, false);
						} else {
							showToast( R.string.photo_process_fail);
						}
					} else {
						showToast( R.string.photo_process_fail);
					}
				} else if (StringUtils.isFileOfType(filePath, 1)) {
					// video
					handlePickedFile(filePath, true);
				}
			} else if (requestCode == REQUEST_VIDEO) {
				// Only an existing file at the resolved path is attached.
				pendingPhotoPath = FileUtils.getPath(this, data.getData());
				// video
				if (!StringUtils.isEmpty(pendingPhotoPath)) {
					File videoFile = new File(pendingPhotoPath);
					if (videoFile.exists()) {
						handlePickedFile(pendingPhotoPath, true);
					}
				}
			}
		}
	}

	/**
	 * 将选取的文件加入附件列表，超出大小的图片给出提示
	 *
	 * @param pendingPhotoPath
	 * @param isVideo
	 */
	private void handlePickedFile(String pendingPhotoPath, boolean isVideo) {
		// Adds an existing file to the front of attachments and resizes the grid; an empty path or
		// missing file is ignored. The parameter shadows the field of the same name, which is set
		// to null only after a successful add. A photo over 5,242,880 bytes opens a dialog and is
		// not added.
		if (!StringUtils.isEmpty(pendingPhotoPath)) {
			File imageFile = new File(pendingPhotoPath);
			if (imageFile.exists()) {
				long byteSize = imageFile.length();
				if (!isVideo && byteSize > MAX_PICTURE_BYTES) {
					ConfirmDialog dialogBuilder = new ConfirmDialog(
							this);
					dialogBuilder
							.setMessage(String
									.format(getString( R.string.limit_picture_task_report),
											String.valueOf(StringUtils
													.formatFileSize(MAX_PICTURE_BYTES))));
					dialogBuilder.setDialogType(1);
					dialogBuilder
							.setConfirmButtonText(getString( R.string.txt_illegal_report_upload_confirm_sure));

					dialogBuilder
							.setConfirmListener(new PublishDismissCallback(
									this, dialogBuilder));
					dialogBuilder.show();
				} else {
					attachments.addFirst(pendingPhotoPath);
					attachAdapter.notifyDataSetChanged();
					StringUtils.adjustGridHeight(attachGridView, 3);
					this.pendingPhotoPath = null;
				}
			}
		}
	}

    /**
     *  解析标记点json，填充地址、坐标、人数和巡逻路线
     * @param markerJsonInfo
     */
	private void applyMarkerJson(String markerJsonInfo) {
		// Rebuilds addressBuilder, coordinateBuilder, the visible address and, when present, the
		// current count and routesJson from marker JSON; empty input changes nothing. For the
		// general peace patrol only the first two markers count. Each address ends with '|', empty
		// addresses use a fallback string, and coordinates are "lon,lat|", or "lon,lat,num|" for a
		// limited marker with a num.
		if (!StringUtils.isEmpty(markerJsonInfo)) {
			addressBuilder = new StringBuilder();
			coordinateBuilder = new StringBuilder();
			MarkerWrapper wrapper = new Gson().fromJson(markerJsonInfo,
					MarkerWrapper.class);
			int nums = 0;
			if (wrapper != null) {
				List<MarkerInfo> markerInfos = wrapper.getMarkers();
				if (!markerInfos.isEmpty()) {
					if (PatrolRules.isGeneralPeacePatrol(category, subCategory)) {
						if (markerInfos.size() >= 2) {
							markerInfos = markerInfos.subList(0, 2);
						}
					}
					for (MarkerInfo markerInfo : markerInfos) {
						if (markerInfo != null) {
							// addresses
							addressBuilder
									.append(StringUtils.isEmpty(markerInfo
											.getAddress()) ? getString( R.string.temp_noaddress)
											: markerInfo.getAddress())
									.append("|");
							// coordinates
							if (!markerInfo.isLimitPerson()) {
								coordinateBuilder
										.append(markerInfo.getLon() + ","
												+ markerInfo.getLat())
										.append("|");
							} else {
								if (!StringUtils.isEmpty(markerInfo
										.getNum())) {
									coordinateBuilder
											.append(markerInfo.getLon()
													+ ","
													+ markerInfo.getLat()
													+ ","
													+ markerInfo
															.getNum())
											.append("|");
								} else {
									coordinateBuilder
											.append(markerInfo.getLon()
													+ ","
													+ markerInfo.getLat())
											.append("|");
								}
							}

							// nums sums every numeric num, limited or not: a limited marker with
							// "3" and a plain one with "2" give "...,3|...|" and a current count
							// of 5. A total of 0 leaves the count untouched.
							if (!StringUtils.isEmpty(markerInfo
									.getNum())
									&& StringUtils.isNumeric(markerInfo
											.getNum())) {
								nums += Integer.parseInt(markerInfo.getNum());
							}
						}
					}
					StringUtils.logInfo(LOG_TAG, "location with nums = "
							+ coordinateBuilder.toString());
					finalAddressInput.setText(addressBuilder.toString());
				}
				if (nums > 0) {
					currentPersonsInput.setText("" + nums);
				}

				List<TaskRoute> routes = wrapper.getRoutes();
				// routesJson is replaced only when routes are present, so JSON without routes
				// keeps the earlier value.
				if (routes != null && !routes.isEmpty()) {
                    Type trLt = new TaskRouteListToken2(this)
							.getType();
					routesJson = new Gson().toJson(routes, trLt);
					StringUtils.logInfo(LOG_TAG, "巡逻路径点string = " + routesJson);

				}
			}
		}
	}

	/**
	 * 再次请求是否进行网络请求
	 */
	@Override
	public void onRefreshHttpRequest(boolean isRefresh) {
		// Adds only a log line when a refresh is requested.
		super.onRefreshHttpRequest(isRefresh);
		if (isRefresh) {
			StringUtils.logInfo(LOG_TAG, "再次请求领取任务详情");
		}
	}

	/**
	 * 选择任务附件
	 */
	@Override
	public void onAddClick() {
		// The size includes the placeholder, so five attached files already block another.
		if (attachments.size() >= MAX_ATTACHMENTS) {
			showToast(R.string.only_five_attach_canbe_add);
		} else {
			showAttachmentPicker(this);
		}
	}

	/**
	 * 删除任务附件
	 *
	 * @param filepath
	 */
	@Override
	public void onDeleteClick(String filepath) {
		StringUtils.logInfo(LOG_TAG, "on thumb delete path = " + filepath);
		deleteAttachment(filepath);
	}

	/**
	 * 查看任务附件
	 *
	 * @param filepath
	 */
	@Override
	public void onItemClick(String filepath) {
		// Type 0 opens an image viewer, type 1 plays a video, any other path does nothing.
		StringUtils.logInfo(LOG_TAG, "on thumb view path = " + filepath);
		if (StringUtils.isFileOfType(filepath, 0)) {
			StringUtils.viewImage(this, filepath);
		} else if (StringUtils.isFileOfType(filepath, 1)) {
			StringUtils.playVideo(this, filepath);
		}
	}

	/**
	 * 删除
	 *
	 * @param filePath
	 */
	private void deleteAttachment(String filePath) {
		// Only an existing file can leave the list, so an entry whose file is gone stays in the
		// grid; remove drops the first matching path.
		if (!StringUtils.isEmpty(filePath)) {
			File fileObj = new File(filePath);
			if (fileObj.exists()) {
				// A video is the user's own gallery or camera file and only leaves the list. A
				// photo is the app's own copy: it leaves the list only if it was deleted from disk;
				// when the delete fails, the file stays attached.
				boolean deleteResult = StringUtils.isFileOfType(filePath, 1) || fileObj.delete();
				if (deleteResult) {
					attachments.remove(filePath);
					attachAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 显示picker
	 *
	 * @param context
	 */
	private void showAttachmentPicker(Context context) {
		// Offers camera, album and video in that order; PhotoPickItemListener receives the dialog
		// and context and handles the chosen item, with results returning to onActivityResult.
		String[] pickerItems = new String[] {
				getString( R.string.task_photo_string),
				getString( R.string.task_ablum_string),
				getString( R.string.current_video_make)};
		LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow()
				.getDecorView(), R.id.viewid);
		ListDialog listDialog = new ListDialog(context, pickerItems, root);
		listDialog.setCancelable(false).show();
		listDialog.setOnItemClickListener(new PhotoPickItemListener(this, listDialog,
				context));
	}

	@Override
	public void onErrorResponse(BaseLogicException error, int requestType,
								int nextReqMethod, String mNextReqUrl, int nextTaskType) {
		cancelLoadingDialog();
		uploadGuard.reset();
		if (error == null) {
			showToast(getString( R.string.publish_fail));
			return;
		}
        TimedResult response = error.getResponse();
		if (response == null) {
			showToast(getString( R.string.publish_fail));
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> payload = (Map<String, Object>) response.payload;
		if (payload == null || payload.get("state") == null) {
			showToast(getString( R.string.publish_fail));
			return;
		}

		if (!(Boolean) payload.get("state")) {
			switch (requestType) {
			case 2:
				int statusCode = (Integer) payload.get("status");
				if (statusCode == 7020) {
					showToast(R.string.publish_fail);
				} else if (statusCode == 7008) {
					ErrorResult result = (ErrorResult) payload.get("result");
					if (result != null) {
						showToast(result.getMsg());
					} else {
						showToast(R.string.publish_fail);
					}
				} else if (statusCode == 7005) {
					showToast(R.string.file_modified);
				} else if (statusCode == 7014) {
					showToast(R.string.network_invalid);
				} else if (statusCode == 7007) {
					showToast(R.string.filepath_unexist);
				}
				break;
			default:
				if (payload.get("result") != null) {
					ErrorResult result = (ErrorResult) payload.get("result");
					if (result != null) {
						showToast(result.getMsg());
					} else {
						showToast(R.string.publish_fail);
					}
				}
				break;
			}
		}
	}

    /**
     * 处理提交结果与上传进度
     *
     * @param payload
     * @param requestType
     * @param nextTaskCurrentState
     * @param nextTaskUrl
     * @param nextTaskType
     */
	public void handleRequestResult(Map<String, Object> payload,
                                    int requestType, int nextTaskCurrentState, String nextTaskUrl,
                                    int nextTaskType) {
		// Success and progress callback of the attachment submit; the guard resets on every call,
		// progress ones included. For type 2, status 7002 forwards its progress value and 7001
		// sets 100; any other type closes the dialog and, when a result is present, reports
		// success, clears attachments and a used draft, and closes.
		uploadGuard.reset();
		if (payload != null) {
			if (payload.get("state") != null && (Boolean) payload.get("state")) {
				switch (requestType) {
				case 2:
					int statusCode = (Integer) payload.get("status");
					if (statusCode == 7002) {
						int currentProgress = (Integer) payload.get("progress");
						updateLoadingProgress(currentProgress);
					} else if (statusCode == 7001) {
						updateLoadingProgress(100);
					}
					break;
				default:
					cancelLoadingDialog();
					if (payload.get("result") != null) {
						showToast(R.string.publish_success);
						resetAfterPublish();
						finish();
					}
					break;
				}
			}
		}
	}

	/**
	 * Sets the dialog to null after dismissing it so updateLoadingProgress ignores later progress;
	 * a dialog that is not showing is left as it is.
	 */
	private void cancelLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 更新进度条进度值
	 *
	 * @param value
	 */
	private void updateLoadingProgress(int value) {
		// Progress that arrives with no dialog is dropped.
		if (loadingDialog != null) {
			loadingDialog.setProgress(value);
		}
	}


}
