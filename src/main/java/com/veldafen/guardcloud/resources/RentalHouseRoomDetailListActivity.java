/*
 * Shows one rental room's details above two paged tenant lists in tabs, current tenants and past
 * tenants. roomId comes from the intent, and loadTenants sends a GET to hireUnitDetailUrl with
 * in_use 1 or 0 and that tab's page counter, tagged 279 or 280. afterCrazyWork parses the response
 * into a RentalHouseDetailBean, fills the room header through showRoomInfo, merges the tenant page
 * into the tab's list and advances its counter. onCreate loads the first page, and later onStart
 * calls either reload or post a delayed refresh depending on needsReload; a pull refresh resets
 * the visible tab to page 1. The delete-room action is shown only when both tenant counts are zero
 * and leads through a confirm dialog to deleteRoom, request code 294. The add-tenant bottom bar is
 * hidden for managers.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.RentalHouseDetailBean;
import com.veldafen.bean.RentalHouseTenantBean;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 出租屋管理活动，管理租户信息
 */

public class RentalHouseRoomDetailListActivity extends BaseScrollActivity {

	/** 当前租户 */
	private static final int TAB_CURRENT = 0;
	/** 历史租户 */
	private static final int TAB_HISTORY = 1;
	/**网络连接超使时间：5min*/
	public static final int REQUEST_TIMEOUT = 5 * 60 * 1000;
	
	/**
	 * Used only by deleteRoom; reset when the 294 response arrives.
	 */
	RequestGuard requestGuard;

	CollectInnerView<RentalHouseTenantBean> currentList;
	/**
	 * Next page to request for the current tab; starts at 1 and goes back to 1 on a reset refresh.
	 */
	int currentPage2 = 1;
	/** 历史租户列表 */
	CollectInnerView<RentalHouseTenantBean> historyList;
	/**
	 * Next page to request for the history tab, kept the same way as currentPage2.
	 */
	int historyPage = 1;
	
	/** 当前租户数据 */
	List<RentalHouseTenantBean> currentTenants = null;
	/** 历史租户数据 */
	List<RentalHouseTenantBean> historyTenants = null;
	
	private static final String TAG7= "HouseDetailListActivity";
	/**
	 * 租住场所ID
	 */
	private int roomId;

	/** 出租屋信息 */
	private LinearLayout houseDetailLayout;
	private TextView floorNumText;
	private TextView roomNumText;
	private TextView currentLivePeopleText;
	private TextView historyLivePeopleText;
	private TextView remarkText;
	
	Button commitBtn;
	/**
	 * Sent as page_size on every tenant request.
	 */
	int pageSize = 10;
	
	boolean isManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qfrw_double_screen);
		
		// The role is compared with the ordinal of MANAGER, and this must happen before
		// setupViews, which reads isManager.
		isManager = UserSession.getInstance(this).getUserRole() == AppConstants.PersonnelRole.MANAGER.ordinal();
		{// 顶部标签
			// Both tabs use the same layout resource; setupCurrentList and setupHistoryList then
			// find each tab's inner_view through getView with the tab index.
			Map<Integer, Integer> frames = new HashMap<Integer, Integer>();
			frames.put(TAB_CURRENT, R.layout.current_house_list);
			frames.put(TAB_HISTORY, R.layout.current_house_list);
			setupViews(frames);
		}

		requestGuard = new RequestGuard(this);

		roomId = getIntent().getIntExtra("roomId", 0);

		// needsReload is still true here. The onStart() that follows onCreate() skips its own
		// load, so page 1 is requested only once.
		loadTenants(getCurrentPage(), true);

		// Tab switches go to RoomDetailTabSelectListener, which is given this activity.
		this.setTabSelectListener(new RoomDetailTabSelectListener(this));

	}
	
	/**
	 * True until a 279 or 280 response arrives; it stays false afterwards, even when that response
	 * failed.
	 */
	boolean needsReload = true;

	/** True until the first onStart() after onCreate(), whose load is already under way. */
	private boolean firstStart = true;

	@Override
	protected void onStart() {
		super.onStart();
		// Skips only the first onStart, whose load onCreate has already started.
		if (firstStart) {
			firstStart = false;
		} else if (needsReload) {
			// isCommit false: startProgress runs and the request has no loading dialog.
			loadTenants(getCurrentPage(), false);
		} else {
			// onRefreshFrame posts RoomDetailListRefreshTask after 300 ms instead of reloading.
			onRefreshFrame(0);
		}
	}
	
	@Override
	protected void setupViews(Map<Integer, Integer> frames) {
		super.setupViews(frames);
		
		houseDetailLayout = (LinearLayout) findViewById(R.id.house_detail_layout);
		floorNumText = (TextView) findViewById(R.id.floor_num);
		roomNumText = (TextView) findViewById(R.id.room_num);
		currentLivePeopleText = (TextView) findViewById(R.id.current_live_people);
		historyLivePeopleText = (TextView) findViewById(R.id.history_live_people);
		remarkText = (TextView) findViewById(R.id.remark);

		// The add-tenant bar is shown only to non-manager roles.
		findViewById(R.id.bottom_layout).setVisibility(isManager?View.GONE:View.VISIBLE);

		commitBtn = (Button) findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(this);
		
		commitBtn.setText(getString(R.string.add_renter_string));
		tab1.setText(getString(R.string.current_renter));
		tab2.setText(getString(R.string.history_renter));

		tvMiddleTitle.setText(getString(R.string.house_info_title));
		// The delete action's visibility is set later by showRoomInfo from the tenant counts.
		tvRightText.setText(R.string.delete_room);

		setupCurrentList();
		setupHistoryList();

		// Created here, so they are non-null by the time responses or onDestroy use them.
		currentTenants = new ArrayList<RentalHouseTenantBean>();
		historyTenants = new ArrayList<RentalHouseTenantBean>();
	}

	public static void startRoomDetail(Context context, int roomId,
			int requestCode) {
		Intent toHouseDetail = new Intent(context,
				RentalHouseRoomDetailListActivity.class);
		toHouseDetail.putExtra("roomId", roomId);
		((Activity) context).startActivityForResult(toHouseDetail, requestCode);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.commit_btn) {
			// Opens the add-tenant screen for this room.
			createCursorBitmap();
		} else if (v.getId() == R.id.right_text) {
			confirmDeleteRoom();
		}
	}
	private void createCursorBitmap(){
		// Reads roomId from the intent again; it is the same extra the roomId field was set from.
		AddRentalHouseTenantActivity.start(this, getIntent().getIntExtra("roomId", 0));
	}

	/**
	 * 离开出租屋
	 */
	final void initCursor(int type) {

		// Opens the tenant-leave screen, passing type on unchanged.
		RentalHouseTenantLeaveACtivity.start(RentalHouseRoomDetailListActivity.this,type);
	}

	/**
	 * 确认删除该出租屋
	 */
	private void confirmDeleteRoom() {
		// No dialog is shown while the activity is finishing.
		if (!RentalHouseRoomDetailListActivity.this.isFinishing()) {
			ConfirmDialog dialog = new ConfirmDialog(
					RentalHouseRoomDetailListActivity.this);
			dialog.setMode(2);
			dialog.setMessage(getString(R.string.make_sure_delete_room));
			// The confirm listener is given this activity and the dialog.
			dialog.setConfirmListener(new RoomDetailReloadCallback(this, dialog));
			dialog.showDialog();
		}
	}

	/**
	 * 删除该出租屋
	 */
	final void deleteRoom() {
		// A second tap while a delete is in progress builds no new request, because sendOnce()
		// returns true then.
		if (!requestGuard.sendOnce()) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// 出租屋Id
			nvps.add(new BasicNameValuePair("hire_unit_id", String
					.valueOf(roomId)));

			RequestManager requestManager = RequestManager
					.getInstance(RentalHouseRoomDetailListActivity.this);
			requestManager.setListener(this);
			String url = requestManager.appendListParams(
					ApiClient.deleteHireUnitUrl, nvps);

			// Request code 294 routes the reply to the delete branch of afterCrazyWork.
			BaseRequest request = new StringJsonRequestFactory.Builder(this)
					.setUrl(url)
					.setLoadingMessage(getString(R.string.deleting_module))
					.setRequestCode(294)
					.setRequestManager(requestManager)
					.setMethod(BaseRequest.HttpMethod.FORM.ordinal())
					.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
			RequestManager.getInstance(this).startRequests(request);
		}
	}

	/**
	 * 加载租户信息
	 * 
	 * @param tabIndex
	 * @param isCommit
	 */
	final void loadTenants(final int tabIndex, boolean isCommit) {
		// isCommit picks the loading style: true (onCreate) uses the request's loading dialog,
		// false (onStart, pull refresh) calls startProgress and uses LoadingMode.NONE.
		if (!isCommit) {
			startProgress();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page_size", pageSize);
		params.put("hire_unit_id", String.valueOf(roomId));
		params.put("addition_str", "1");

		// in_use 1 selects current tenants and 0 selects past tenants; each tab sends its own page
		// counter.
		if (tabIndex == TAB_CURRENT) {
			params.put("page_no", currentPage2);
			params.put("in_use", 1);
		} else {
			params.put("page_no", historyPage);
			params.put("in_use", 0);
		}

		RequestManager requestManager = RequestManager
				.getInstance(RentalHouseRoomDetailListActivity.this);

		requestManager.setListener(this);

		// The two branches differ only in request code: 279 for current tenants, 280 for history.
		if (tabIndex == TAB_CURRENT) {
			BaseRequest request = requestManager
					.createCrazyRequest(279, params,
							ApiClient.hireUnitDetailUrl,
							BaseRequest.HttpMethod.GET.ordinal(),
							getString(R.string.acquire_ongoing),
							isCommit ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			// Keep-alive, persistent, with a timeout of 5 × 60 × 1000 = 300000 ms.
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(REQUEST_TIMEOUT);
			RequestManager.getInstance(RentalHouseRoomDetailListActivity.this)
					.startRequests(request);
		} else {
			BaseRequest request = requestManager
					.createCrazyRequest(280, params,
							ApiClient.hireUnitDetailUrl,
							BaseRequest.HttpMethod.GET.ordinal(),
							getString(R.string.acquire_ongoing),
							isCommit ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
			request.setKeepAlive(true);
			request.setPersistent(true);
			request.setTimeoutMillis(REQUEST_TIMEOUT);
			RequestManager.getInstance(RentalHouseRoomDetailListActivity.this)
					.startRequests(request);
		}

	}

	@Override
	public void afterCrazyWork(String needOfUI, int branchOfUI, String extraInfo,
			int requestCode, boolean isResponseOK) {
		super.afterCrazyWork(needOfUI, branchOfUI, extraInfo, requestCode,
				isResponseOK);
		// Replies that arrive while the activity is closing are dropped.
		if (isFinishing()) {
			return;
		} else if (requestCode == 279) {// 当前租客
			// Cleared on any reply, so later onStart calls refresh instead of reloading.
			needsReload = false;
			
			// The list's loading state is ended before any early return, so the indicator stops
			// even on an empty reply.
			currentList.finishLoading();
			if (StringUtils.isEmpty(needOfUI)) {
				showToast(R.string.acquire_fail);
				return;
			}

			// A reply for a tab the user has already left is not shown.
			if (getCurrentPage() == TAB_CURRENT) {
				if (isResponseOK) {
					if (!StringUtils.isEmpty(needOfUI)) {

						JSONObject obj;
						try {
							obj = new JSONObject(needOfUI);
							// The payload is under data; a missing key or bad JSON throws and is
							// caught below.
							String valuez = obj.getString("data");
							RentalHouseDetailBean result = new Gson().fromJson(
									valuez, RentalHouseDetailBean.class);
							if (result != null) {
								// 出租屋信息
								showRoomInfo(result);

								List<RentalHouseTenantBean> list = result
										.getTenantry_list();
								if (list != null && !list.isEmpty()) {
									// The last argument is true only when page 1 was the requested
									// page.
									currentTenants = handleListResult(currentTenants,
											list, extraInfo,
											currentPage2 == 1);

									currentList.replaceItems(currentTenants);
									// The counter advances unless branchOfUI is 1: page 1 received
									// with branchOfUI 0 makes the next request ask for page 2.
									if (branchOfUI!=1){
										currentPage2 ++;
									}
								} else {
									// An empty first page clears the list; an empty later page
									// keeps what is already shown.
									if (currentPage2 == 1) {
										currentList.clearItems();
									}
								}
							}							
						} catch (Exception e) {
							// On a parse error the stack trace is printed and the list and counter
							// stay unchanged.
							e.printStackTrace();
						}// 解析数据
					}
				} else {
					// Uses the server's error text when present, else the generic fetch-failed
					// string.
					String message = ApiClient.getInstance(this)
							.getErrorMessage(needOfUI);
					showToast(StringUtils.isEmpty(message) ? getString(R.string.acquire_fail)
							: message);
				}
			}
		} else if (requestCode == 280) {// 历史租客
			// The history branch mirrors the current-tenant branch, using historyList and
			// historyPage.
			needsReload = false;
			
			historyList.finishLoading();
			if (StringUtils.isEmpty(needOfUI)) {
				showToast(R.string.acquire_fail);
				return;
			}

			// History replies are shown only while the history tab is selected.
			if (getCurrentPage() == TAB_HISTORY) {
					if (isResponseOK) {
						if (!StringUtils.isEmpty(needOfUI)) {

							JSONObject obj;
							try {
								obj = new JSONObject(needOfUI);
								String valuez = obj.getString("data");
								RentalHouseDetailBean result = new Gson().fromJson(
										valuez, RentalHouseDetailBean.class);
								if (result != null) {
									// 出租屋信息
									showRoomInfo(result);

									List<RentalHouseTenantBean> list = result
											.getTenantry_list();
									if (list != null && !list.isEmpty()) {
										// Page 1 is passed as true so the first history page is
										// handled separately from later ones.
										historyTenants = handleListResult(historyTenants, list, extraInfo,
												historyPage == 1);

										historyList.replaceItems(historyTenants);
										if (branchOfUI!=1){
											historyPage ++;
										}
									} else {
										// An empty first history page clears the list; an empty
										// later page keeps the existing items.
										if (historyPage == 1) {
											historyList.clearItems();
										}
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}// 解析数据
						}						
					} else {
						String message = ApiClient.getInstance(this)
								.getErrorMessage(needOfUI);
						showToast(StringUtils.isEmpty(message) ? getString(R.string.acquire_fail)
								: message);
					}
			}
		} else if (requestCode == 294) {// 删除出租屋
			// Reset on success or failure so the user can try to delete again.
			requestGuard.reset();
			if (isResponseOK) {
				showToast(R.string.delete_success);
					// Finishes without calling setResult.
					RentalHouseRoomDetailListActivity.this.finish();
			} else {
				String message = ApiClient.getInstance(this).getErrorMessage(
						needOfUI);
				showToast(StringUtils.isEmpty(message) ? getString(R.string.delete_fail)
						: message);
			}
		}
	}

	/**
	 * 显示出租屋的信息
	 * 
	 * @param result
	 */
	private void showRoomInfo(RentalHouseDetailBean result) {
		// The header stays hidden until the first successful reply.
		houseDetailLayout.setVisibility(View.VISIBLE);

		long current_tenantry_count = result.getCurrent_tenantry_count();
		long history_tenantry_count = result.getHistory_tenantry_count();

		floorNumText.setText(getString(R.string.floor_num_format,
				result.getFloor_num()));
		roomNumText.setText(getString(R.string.room_num_format,
				result.getUnit_num()));
		currentLivePeopleText.setText(getString(
				R.string.current_live_people_num_format,
				String.valueOf(current_tenantry_count)));
		historyLivePeopleText.setText(getString(
				R.string.history_live_people_num_format,
				String.valueOf(history_tenantry_count)));
		remarkText.setText(getString(R.string.remark_format,
				result.getRemark()));

		// Delete is offered only for a room with no tenants: current 0 and history 0 shows it,
		// while current 0 and history 2 hides it.
		if ((current_tenantry_count == 0) && (history_tenantry_count == 0)) {
			tvRightText.setVisibility(View.VISIBLE);
		} else {
			tvRightText.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开租户详情页面
	 */
	final void openTenantDetail(int PageType) {
		// PageType is passed on unchanged to the tenant detail screen.
		RentalHouseTenantDetailActivity.start(this, PageType);
	}
	
	/**
	 * 初始化--当前租户列表
	 */
	private void setupCurrentList() {
		// Unchecked cast: inner_view must be a CollectInnerView for this tab.
		currentList = (CollectInnerView<RentalHouseTenantBean>) getView(
				TAB_CURRENT)
				.findViewById(R.id.inner_view);
		currentList.setListener(new RoomDetailTenantAdapterListener(this));
		// The current list is tagged 9 and the history list 10.
		currentList.setCollectTag(9);
		currentList.setAutoScroll(false);
		currentList.setAddVisible(false);
		currentList.setHeadVisible(false);
		currentList.setGridShow(false);
		// Enables paged loading for the list; its pull and page events go to
		// RoomDetailPullListener.
		currentList.setListViewPageLoadFunc(true);
		currentList.setAutoScroll(false);
		currentList.setListViewListener(new RoomDetailPullListener(this));
	}

	/**
	 * 初始化--历史租户列表
	 */
	private void setupHistoryList() {
		historyList = (CollectInnerView<RentalHouseTenantBean>) getView(
				TAB_HISTORY)
				.findViewById(R.id.inner_view);

		// The history list uses its own item listener, separate from the current tab's.
		historyList.setListener(new RoomDetailUnleftTenantListener(this));

		historyList.setCollectTag(10);
		historyList.setAutoScroll(false);
		historyList.setAddVisible(false);
		historyList.setHeadVisible(false);
		historyList.setGridShow(false);
		historyList.setListViewPageLoadFunc(true);
		historyList.setAutoScroll(false);
		// Pull and page events for history go to UnleftTenantPullListener.
		historyList.setListViewListener(new UnleftTenantPullListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Setting this on a destroyed instance only matters if the instance is used again.
		needsReload = true;
		
		// Safe to call only because setupViews created both lists during onCreate.
		currentTenants.clear();
		currentTenants = null;
		
		historyTenants.clear();
		historyTenants = null;
		
		// The inherited result handler is cleared only when it was created.
		if (null != defaultListResultHandler) {
			defaultListResultHandler.clear();
		}
		
	}
	
	@Override
	public void onRefreshHttpRequest(boolean reset) {
		super.onRefreshHttpRequest(reset);
		// Only reset requests start a reload; the visible tab's counter goes back to 1 before page
		// 1 is fetched with progress shown.
		if (reset) {	
			if (getCurrentPage() == TAB_HISTORY) {
				historyPage = 1;
				loadTenants(getCurrentPage(), false);
			} else if (getCurrentPage() == TAB_CURRENT) {
				currentPage2 = 1;
				loadTenants(getCurrentPage(), false);
			} 
		}
	}

	/**
	 * 延迟执行刷新任务
	 */
	@Override
	public void onRefreshFrame(int what) {
		super.onRefreshFrame(what);
		// new Handler() binds to the calling thread's looper, here the main thread, so the task
		// runs there about 300 ms later.
		new Handler().postDelayed(new RoomDetailListRefreshTask(
				this), 300);
	}

}
